/*
 * Swaps the current image for the next one: start() plays two animators together, one easing the
 * next image view along a random axis and one driving the current view's delta from 0 to 1, then
 * tells the host when both end. reset() zeroes the delta and the next view's offsets; stop()
 * cancels a running set.
 */
package com.prirovik.videomaker.photo.editvideo.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.photo.editvideo.EditVideoActivity;

public class CircleInTransition extends Transition {

    private AnimatorSet animatorSet;

    public CircleInTransition(EditVideoActivity editVideoActivity) {
        super(editVideoActivity);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_circle_in;
    }

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_circle_in;
    }

    @Override
    public void reset() {
        host.getCurrentImageView().setDelta(0);
        host.getNextImageView().setTranslationX(0);
        host.getNextImageView().setTranslationY(0);
    }

    @Override
    public void start() {
        // Math.random() * 2 truncates to 0 or 1, so the index is 1 or 2 and each axis is picked
        // half the time.
        int elementIndex = ((int) (Math.random() * 2)) + 1;
        String propertyName = elementIndex == 1 ? "translationX" : "translationY";

        int signIndex = ((int) (Math.random() * 2)) + 1;
        int delta = 80;
        // The signed offset: +80 or -80.
        int signedDelta = signIndex == 1 ? delta : -delta;


        // Starts 80 px (either sign) away from the view's current translationX and decelerates
        // back to that value over the full duration.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                host.getNextImageView(),
                propertyName,
                signedDelta + host.getNextImageView().getTranslationX(),
                host.getNextImageView().getTranslationX());
        objectAnimator.setDuration(computeDuration());
        objectAnimator.setInterpolator(new DecelerateInterpolator());

        // The delta runs on the shorter interval, so it reaches 1 first: with ten or fewer images
        // and no recording it takes 1500 ms of the 3000 ms transition.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(computeInterval());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                host.getCurrentImageView().setDelta(value);
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, valueAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                host.onTransitionFinished();
            }
        });
        animatorSet.start();
    }

    @Override
    public void stop() {
        // Cancelling a running set still delivers onAnimationEnd, so the host's
        // onTransitionFinished also runs here; clearing the field makes a second stop() do
        // nothing.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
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
            transitionDuration = 3000;
            makeShorterRecordingTransition = 1.5f;
        }
        // With 12 images while recording: 2000 / 2.0 = 1000 ms; with 5 images while recording:
        // 3000 / 1.5 = 2000 ms. The interval below follows the same rule.
        return activity.isRecording() ? (int) (transitionDuration / makeShorterRecordingTransition) : transitionDuration;
    }

    private int computeInterval() {
        int interval;
        float makeShorterRecordingInterval;
        if (host.getImageCount() > 10) {
            interval = 1200;
            makeShorterRecordingInterval = 2.0f;
        } else {
            interval = 1500;
            makeShorterRecordingInterval = 1.5f;
        }
        return activity.isRecording() ? (int) (interval / makeShorterRecordingInterval) : interval;
    }

    @Override
    public int getDuration() {
        return computeDuration();
    }
}
