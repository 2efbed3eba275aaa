/*
 * Slides the current image view a full width or height off in one of four directions, never
 * repeating the previous one, and tells the host when the slide ends. reset() brings the view back
 * to zero offset; stop() cancels a running slide.
 */
package com.prirovik.videomaker.photo.editvideo.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.photo.editvideo.EditVideoActivity;

public class SlideTransition extends Transition {

    private ObjectAnimator animator;
    /**
     * Direction used by the last start(); it begins at 0, so the first slide never uses case 0 and
     * picks from cases 1 to 3.
     */
    private int lastIndex;

    public SlideTransition(EditVideoActivity editVideoActivity) {
        super(editVideoActivity);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_slide;
    }

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_slide;
    }

    @Override
    public void reset() {
        host.getCurrentImageView().setTranslationX(0);
        host.getCurrentImageView().setTranslationY(0);
    }

    @Override
    public void start() {
        int index;

        // Pick a slide direction different from the previous one
        do {
            index = (int) (Math.random() * 4);
        } while (lastIndex == index);
        lastIndex = index;

        // Cases 0 and 1 move right and left by the view's width, 2 and 3 down and up by its
        // height; a view with zero size would not move.
        switch (index) {
            case 0:
                animator = ObjectAnimator.ofFloat(host.getCurrentImageView(), "translationX", 0, host.getCurrentImageView().getWidth());
                break;
            case 1:
                animator = ObjectAnimator.ofFloat(host.getCurrentImageView(), "translationX", 0, -host.getCurrentImageView().getWidth());
                break;
            case 2:
                animator = ObjectAnimator.ofFloat(host.getCurrentImageView(), "translationY", 0, host.getCurrentImageView().getHeight());
                break;
            default:
                animator = ObjectAnimator.ofFloat(host.getCurrentImageView(), "translationY", 0, -host.getCurrentImageView().getHeight());
                break;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                host.onTransitionFinished();
            }
        });

        // A factor of 1.2 makes the ease-out a little stronger than the default factor of 1.
        animator.setInterpolator(new DecelerateInterpolator(1.2f));
        animator.setDuration(computeDuration());
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    // Shorter while recording, and shorter still with many images
    private int computeDuration() {
        int transitionDuration;
        float makeShorterRecordingTransition;
        if (host.getImageCount() > 10) {
            transitionDuration = 2000;
            makeShorterRecordingTransition = 2.0f;
        } else {
            transitionDuration = 2500;
            makeShorterRecordingTransition = 1.5f;
        }
        // Slides default to 2500 ms: 5 images while recording gives (int) (2500 / 1.5) = 1666 ms,
        // and more than ten images while recording give 2000 / 2.0 = 1000 ms.
        return activity.isRecording() ? (int) (transitionDuration / makeShorterRecordingTransition) : transitionDuration;
    }

    @Override
    public int getDuration() {
        return computeDuration();
    }
}
