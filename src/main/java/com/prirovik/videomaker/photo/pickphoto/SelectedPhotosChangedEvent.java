/*
 * Bus event posted by SelectedPhotosFragment after renumbering; it carries that fragment's live
 * selected-photo list, not a copy.
 */
package com.prirovik.videomaker.photo.pickphoto;

import com.prirovik.videomaker.events.SimpleBusEvent;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

import java.util.List;

public class SelectedPhotosChangedEvent extends SimpleBusEvent {
    private List<Photo> photos;

    public SelectedPhotosChangedEvent(List<Photo> photos) {
        this.photos = photos;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
