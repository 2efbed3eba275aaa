/*
 * Zooms the current image view from its normal size to 1.15 times on both axes, easing out, and
 * tells the host when the zoom ends; reset() returns both scales to 1 and stop() cancels a running
 * zoom. The zoom length depends on the host's image count and the activity's recording flag.
 */
package com.prirovik.videomaker.photo.editvideo.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.photo.editvideo.EditVideoActivity;

public class ScaleTransition extends Transition {

    private AnimatorSet animatorSet;

    public ScaleTransition(EditVideoActivity editVideoActivity) {
        super(editVideoActivity);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_default;
    }

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_default;
    }

    @Override
    public void reset() {
        host.getCurrentImageView().setScaleX(1.0f);
        host.getCurrentImageView().setScaleY(1.0f);
    }

    @Override
    public void start() {
        ObjectAnimator scaleEntireViewX = ObjectAnimator.ofFloat(host.getCurrentImageView(), "scaleX", 1.0f,
                1.15f);

        ObjectAnimator scaleEntireViewY = ObjectAnimator.ofFloat(host.getCurrentImageView(), "scaleY", 1.0f,
                1.15f);
        animatorSet = new AnimatorSet();
        // Duration and interpolator set on the set apply to both child animators, so X and Y scale
        // in step and finish together.
        animatorSet.setDuration(computeDuration());
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(scaleEntireViewX, scaleEntireViewY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                host.onTransitionFinished();
            }
        });
        animatorSet.start();
    }

    // Shorter while recording, and shorter still with many images
    private int computeDuration() {
        int transitionDuration;
        float makeShorterRecordingTransition;
        if (host.getImageCount() > 10) {
            transitionDuration = 2000;
            makeShorterRecordingTransition = 2.0f;
        } else {
            transitionDuration = 3000;
            makeShorterRecordingTransition = 1.5f;
        }
        // For example 5 images while recording: 3000 / 1.5 = 2000 ms; 20 images while recording:
        // 2000 / 2.0 = 1000 ms.
        return activity.isRecording() ? (int) (transitionDuration / makeShorterRecordingTransition) : transitionDuration;
    }

    @Override
    public void stop() {
        // Cancelling a running set also fires onAnimationEnd, so the host's onTransitionFinished
        // runs after stop() too.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public int getDuration() {
        return computeDuration();
    }
}
