/*
 * Bus event naming one Photo to add to the selection, plus a tag string that travels with it and
 * is returned by getTag.
 */
package com.prirovik.videomaker.photo.pickphoto;

import com.prirovik.videomaker.events.SimpleBusEvent;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

public class PhotoSelectEvent extends SimpleBusEvent {
    private Photo photo;
    private String tag;

    public PhotoSelectEvent(Photo photo, String tag) {
        this.photo = photo;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public Photo getPhoto() {
        return photo;
    }
}
