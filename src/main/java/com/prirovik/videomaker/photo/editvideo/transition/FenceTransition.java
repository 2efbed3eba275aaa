/*
 * Swaps the current image for the next one, and reset() also hands the current image view a new
 * direction from 1 to 4 that differs from the last one. start() plays an easing shift of the next
 * view together with a 0-to-1 delta on the current view and tells the host once both end; stop()
 * cancels the running set.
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

public class FenceTransition extends Transition {

    /**
     * The direction chosen by the last reset(); it starts at 0, which is outside 1..4, so the
     * first reset() accepts any draw.
     */
    private int lastIndex;

    private AnimatorSet animatorSet;

    public FenceTransition(EditVideoActivity editVideoActivity) {
        super(editVideoActivity);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_fence;
    }

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_fence;
    }

    @Override
    public void reset() {
        host.getCurrentImageView().setDelta(0);

        // Pick a direction different from the previous one
        int index;
        // Redraws until the value differs from lastIndex; once lastIndex is set, each draw has a
        // 3-in-4 chance of ending the loop.
        do {
            index = ((int) (Math.random() * 4)) + 1;
        } while (lastIndex == index);
        lastIndex = index;
        host.getCurrentImageView().setDirection(lastIndex);
        host.getNextImageView().setTranslationX(0);
        host.getNextImageView().setTranslationY(0);
    }

    @Override
    public void start() {
        // The index spans 1 to 4 but only 1 selects translationX, so the shift runs on X a quarter
        // of the time and on Y otherwise.
        int elementIndex = ((int) (Math.random() * 4)) + 1;
        String propertyName = elementIndex == 1 ? "translationX" : "translationY";

        int signIndex = ((int) (Math.random() * 2)) + 1;
        int delta = 80;
        int signedDelta = signIndex == 1 ? delta : -delta;


        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                host.getNextImageView(),
                propertyName,
                signedDelta + host.getNextImageView().getTranslationX(),
                host.getNextImageView().getTranslationX());
        objectAnimator.setDuration(computeDuration());
        objectAnimator.setInterpolator(new DecelerateInterpolator());

        // Runs for computeInterval(), shorter than computeDuration() in every case (for example
        // 1200 ms against 2000 ms with more than ten images), so the delta settles at 1 before the
        // shift ends.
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
        // A running set that is cancelled still reports onAnimationEnd, so the host is told the
        // transition finished; clearing the field makes repeat calls harmless.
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
