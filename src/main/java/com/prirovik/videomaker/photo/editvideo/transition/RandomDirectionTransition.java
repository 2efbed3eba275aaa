/*
 * Animates from the current image to the next: reset() zeroes the current view's delta, gives it a
 * fresh direction from 1 to 4 that differs from the previous one, and clears the next view's
 * offsets. start() eases the next view along a random axis while a 0-to-1 delta drives the current
 * view, and the host hears onTransitionFinished when the longer animator ends; stop() cancels it
 * early.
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

public class RandomDirectionTransition extends Transition {

    /**
     * Remembers the direction from the previous reset(); its initial 0 lies outside the drawn
     * range 1..4, so the first draw is always accepted.
     */
    private int lastIndex;

    private AnimatorSet animatorSet;

    public RandomDirectionTransition(EditVideoActivity editVideoActivity) {
        super(editVideoActivity);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_dynamic;
    }

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_dynamic;
    }

    @Override
    public void reset() {
        host.getCurrentImageView().setDelta(0);

        // Pick a direction different from the previous one
        int index;
        // Math.random() * 4 truncates to 0..3, plus 1 gives 1..4; the loop repeats only on a draw
        // equal to the last direction.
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
        // Only index 1 maps to translationX, so X is picked with odds 1 in 4 and Y with odds 3 in
        // 4.
        int elementIndex = ((int) (Math.random() * 4)) + 1;
        String propertyName = elementIndex == 1 ? "translationX" : "translationY";

        int signIndex = ((int) (Math.random() * 2)) + 1;
        int delta = 80;
        // Signed offset, +80 or -80 px.
        int signedDelta = signIndex == 1 ? delta : -delta;


        // Begins at the signed 80 offset added to the view's current translationX and eases to
        // that translationX over the full duration.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                host.getNextImageView(),
                propertyName,
                signedDelta + host.getNextImageView().getTranslationX(),
                host.getNextImageView().getTranslationX());
        objectAnimator.setDuration(computeDuration());
        objectAnimator.setInterpolator(new DecelerateInterpolator());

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
        // Worked values: 8 images, not recording gives 3000 ms; 8 images, recording gives 3000 /
        // 1.5 = 2000 ms; 15 images, recording gives 2000 / 2.0 = 1000 ms.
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
        // Follows the same rule with smaller bases: 1500 or 1200 ms, dropping to 1000 or 600 ms
        // while recording.
        return activity.isRecording() ? (int) (interval / makeShorterRecordingInterval) : interval;
    }

    @Override
    public int getDuration() {
        return computeDuration();
    }
}
