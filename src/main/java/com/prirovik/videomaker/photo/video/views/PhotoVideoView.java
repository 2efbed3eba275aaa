/*
 * Screen operations that the photo-to-video editor calls on its activity: reading and selecting
 * the current photo and transition, showing the music name and play button, running the record
 * progress dialog and animating the photo strip.
 */
package com.prirovik.videomaker.photo.video.views;

import com.prirovik.videomaker.photo.pickphoto.beans.Photo;
import com.prirovik.videomaker.photo.video.transition.Transition;
import com.prirovik.videomaker.photo.video.widgets.RecordProgressDialog;
import com.prirovik.videorecorder.bitmaprecorder.mock.MockRecorderView;

import java.util.List;

public interface PhotoVideoView {
    MockRecorderView getRecorderView();
    void scrollToTransition(Transition transition);

    void setMusicName(String musicName);
    int getCurrentPhotoIndex();
    void selectTransition(int index);
    void setMusicNameVisibility(int mode);
    void setPlayButtonVisibility(int mode);
    int getPlayButtonVisibility();
    void dismissProgressDialog();
    /**
     * In the activity's implementation, this method and dismissProgressDialog need
     * showProgressDialog to have been called first.
     */
    void setRecordProgress(int progress);
    RecordProgressDialog getProgressDialog();

    /**
     * The selected photo and the one after it, not the whole list.
     */
    List<Photo> getCurrentAndNextPhotos();
    void selectPhoto(int index);
    void animatePhotoScroll(int durationInMilis);
    void cancelScrollAnimation();

    Photo getPhoto(int index);

    void showProgressDialog();
}
