/*
 * Bus event carrying a list of Photo objects; the list is stored by reference and getPhotos
 * returns that same list.
 */
package com.prirovik.videomaker.photo.pickphoto;

import com.prirovik.videomaker.events.SimpleBusEvent;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

import java.util.List;

public class PhotoListChangedEvent extends SimpleBusEvent {
    private List<Photo> photos;

    public PhotoListChangedEvent(List<Photo> photos) {
        this.photos = photos;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
