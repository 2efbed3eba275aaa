/*
 * Plays the chosen photos as a slideshow over two stacked image views with one random transition
 * per photo, and lets the edit screen pause, seek, rewind and swap transitions. Each loadImages
 * call puts photo index in currentView and the following one in nextView, which leaves index one
 * past the photo shown. When both Glide loads report back, onBothLoaded either starts playback on
 * the first run or runs the shown photo's transition. SlideshowTransitionHost then loads the next
 * pair when it ends, repeating until paused.
 */
package com.prirovik.videomaker.photo.editvideo.slideshow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.photo.editvideo.EditVideoActivity;
import com.prirovik.videomaker.photo.editvideo.util.TransitionFactory;
import com.prirovik.videomaker.photo.editvideo.transition.Transition;
import com.prirovik.videomaker.photo.editvideo.transition.TransitionHost;
import com.prirovik.videomaker.photo.editvideo.widgets.CurrentImageView;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

import java.util.ArrayList;
import java.util.List;

public class PhotoSlideshow {

    private EditVideoActivity activity;
    CurrentImageView currentView;
    ImageView nextView;
    private View view;
    private List<Photo> photos;
    private List<Transition> transitions;

    /**
     * count is the photo count cached at reset; after loadImages, index points one past the photo
     * shown.
     */
    int count;
    int index;
    /**
     * seeking lets a paused slideshow play one transition for the photo it jumped to; wrapped
     * records that index rolled past the last photo.
     */
    boolean paused;
    boolean seeking;
    private boolean firstRun;
    boolean currentLoaded;
    boolean nextLoaded;
    private boolean wrapped;
    private SlideshowListener listener;

    private RequestListener currentLoadListener = new CurrentLoadListener(this);
    private RequestListener nextLoadListener = new NextLoadListener(this);
    private TransitionHost transitionHost = new SlideshowTransitionHost(this);

    public PhotoSlideshow(EditVideoActivity activity, List<Photo> photos) {
        this.activity = activity;
        this.photos = photos;

        initialize();
    }

    private void initialize() {
        resetState();
        createViews();
    }

    private void resetState() {
        count = photos.size();
        index = 0;
        paused = true;
        seeking = false;
        firstRun = true;
        currentLoaded = false;
        nextLoaded = false;
        wrapped = false;

        transitions = new ArrayList<Transition>();

        // one randomly chosen transition per photo
        for (int i = 0; i < count; i++) {
            // Picks an integer type from 0 to 5 for TransitionFactory.
            int effect = (int) (Math.random() * 6.0);
            Transition transition = TransitionFactory.createTransition(activity, effect);
            transition.setHost(transitionHost);
            transitions.add(i, transition);
        }
    }

    private void createViews() {
        ViewGroup emptyGroup = new RelativeLayout(activity);
        view = LayoutInflater.from(activity).inflate(R.layout.photo_edit_video_photo, emptyGroup, false);

        currentView = (CurrentImageView) view.findViewById(R.id.current_photo);
        nextView = (ImageView) view.findViewById(R.id.next_photo);

        loadImages();
    }

    // loads the photo at the current index and the one after it, wrapping to the start at the end of the list
    final void loadImages() {
        currentLoaded = false;
        nextLoaded = false;

        // Catches an index set at or past the end from outside, for example by seekTo.
        if (index >= count) {
            index = 0;
            wrapped = true;
        }

        // With count 3 and index 2, currentIndex is 2 and index becomes 3, which wraps to 0 and
        // sets wrapped, so nextIndex 0 puts the first photo behind the last.
        int currentIndex = index++;
        if (index >= count) {
            index = 0;
            wrapped = true;
        }

        int nextIndex = index;

        String currentUrl = "file://" + photos.get(currentIndex).getPath();
        Glide.with(VideoMakerApplication.getAppContext())
                .load(currentUrl)
                .asBitmap()
                .listener(currentLoadListener)
                .into(currentView);

        String nextUrl = "file://" + photos.get(nextIndex).getPath();
        Glide.with(VideoMakerApplication.getAppContext())
                .load(nextUrl)
                .asBitmap()
                .listener(nextLoadListener)
                .into(nextView);
    }

    public View getView() {
        return view;
    }

    public void setSize(int size) {
        currentView.setWidth(size);
        currentView.setHeight(size);
    }

    /**
     * Steps index back to the photo on screen, for example from 3 to 2, and reloads it with paused
     * cleared, so playback resumes from that photo.
     */
    public void showPrevious() {
        pause();
        paused = false;
        index = previousIndex();
        loadImages();
    }

    /**
     * Jumps to photoIndex and stays paused, while seeking still lets onBothLoaded play that
     * photo's transition once.
     */
    public void seekTo(int photoIndex) {
        pause();
        seeking = true;
        index = photoIndex;
        loadImages();
    }

    /**
     * Clearing wrapped keeps a manual stop or seek from being reported as a finished loop.
     */
    public void pause() {
        paused = true;
        wrapped = false;
        resetPreviousEffect();
        currentView.clearAnimation();
        nextView.clearAnimation();
    }

    /**
     * With index 1, previousIndex() gives 0, the first photo; nothing is loaded until rewind or
     * another load call.
     */
    public void restart() {
        pause();
        index = 1;
    }

    public void rewind() {
        restart();
        index = previousIndex();
        loadImages();
    }

    public int totalDuration() {
        int result = 0;
        for (Transition transition : transitions) {
            result += transition.getDuration();
        }
        return result;
    }

    public Transition getTransition(int position) {
        return transitions.get(position);
    }

    public void insertTransition(int type) {
        // Replaces the transition at the current photo's slot, so the list keeps one per photo.
        int insertingIndex = previousIndex();
        Transition transition = TransitionFactory.createTransition(activity, type);
        transition.setHost(transitionHost);
        transitions.set(insertingIndex, transition);

        // Seeking to the slot previews the new transition once on the photo it belongs to.
        seekTo(insertingIndex);
    }

    /**
     * Because index is one past the shown photo, this yields the shown photo's slot; index 0 means
     * the last photo is shown, so it returns count - 1.
     */
    final int previousIndex() {
        return index <= 0 ? count - 1 : index - 1;
    }

    private void resetPreviousEffect() {
        Transition transition = transitions.get(previousIndex());
        transition.reset();
        transition.stop();
    }

    // called by both image loaders; acts only once the current and the next photo are loaded
    final boolean onBothLoaded() {
        // Both flags are cleared before acting, so the next pair of loads has to report again.
        if (currentLoaded && nextLoaded) {
            currentLoaded = false;
            nextLoaded = false;

            if (firstRun) {
                firstRun = false;
                activity.startPlayback();
            } else {
                if (activity.isRecording() && listener != null) {
                    listener.onPhotoShown();
                }

                // A seek falls through to startTransition even though pause() set paused.
                if (seeking) {
                } else if (paused) {
                    return false;
                } else if (index == 1 && wrapped) {
                    wrapped = false;
                    if (listener != null) {
                        listener.onLoopFinished();
                    }
                    return false;
                }

                startTransition();
            }
        }
        // Always false, so Glide goes on to place each bitmap into its view.
        return false;
    }

    /**
     * Attaches the shown photo's transition to currentView and starts it; its end comes back
     * through SlideshowTransitionHost.onTransitionFinished.
     */
    private void startTransition() {
        Transition transition = transitions.get(previousIndex());
        currentView.setTransition(transition);
        transition.start();
    }

    final void stopEffect() {
        Transition transition = transitions.get(previousIndex());
        transition.reset();
        transition.stop();
    }

    public void setListener(SlideshowListener listener) {
        this.listener = listener;

        if (listener != null) {
            listener.onAttached();
        }
    }
}
