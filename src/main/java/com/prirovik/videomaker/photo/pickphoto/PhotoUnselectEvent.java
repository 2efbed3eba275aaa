/*
 * Bus event naming one Photo to drop from the selection; SelectedPhotosFragment deselects that
 * photo when the event is delivered.
 */
package com.prirovik.videomaker.photo.pickphoto;

import com.prirovik.videomaker.events.SimpleBusEvent;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

public class PhotoUnselectEvent extends SimpleBusEvent {
    private Photo photo;
    private String tag;

    public PhotoUnselectEvent(Photo photo, String tag) {
        this.photo = photo;
        this.tag = tag;
    }

    public Photo getPhoto() {
        return photo;
    }
}
