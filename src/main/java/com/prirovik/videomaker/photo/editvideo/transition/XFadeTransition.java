/*
 * Cross-fades from the current image to the next: start() fades the current image view from opaque
 * to clear while the next view drifts 50 px on a random axis, both over the same duration, and the
 * host is told when they end. reset() restores full opacity and zero offsets; stop() cancels a
 * running set.
 */
package com.prirovik.videomaker.photo.editvideo.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.photo.editvideo.EditVideoActivity;

public class XFadeTransition extends Transition {

    private AnimatorSet animatorSet;

    public XFadeTransition(EditVideoActivity editVideoActivity) {
        super(editVideoActivity);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_x_fade;
    }

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_x_fade;
    }

    @Override
    public void reset() {
        host.getCurrentImageView().setAlpha(1);
        host.getNextImageView().setTranslationX(0);
        host.getNextImageView().setTranslationY(0);
    }

    @Override
    public void start() {
        // Index 1 of 1..4 selects translationX, so the drift is horizontal a quarter of the time
        // and vertical otherwise.
        int elementIndex = ((int) (Math.random() * 4)) + 1;
        String propertyName = elementIndex == 1 ? "translationX" : "translationY";

        int signIndex = ((int) (Math.random() * 2)) + 1;
        int delta = 50;
        int signedDelta = signIndex == 1 ? delta : -delta;
        // The drift ends at the view's current offset on the chosen axis.
        float offset = elementIndex == 1 ? host.getNextImageView().getTranslationX() : host.getNextImageView().getTranslationY();

        // For example, with a current translationY of 0 and a sign of -1, the view moves from -50
        // to 0, easing out.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                host.getNextImageView(),
                propertyName,
                signedDelta + offset,
                offset);
        objectAnimator.setDuration(computeDuration());
        objectAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(
                host.getCurrentImageView(),
                "alpha",
                1f,
                0f
        );
        // Same length as the drift, so the set ends as both finish; the fade has no interpolator
        // set, so it uses the platform's default.
        fadeAnimator.setDuration(computeDuration());

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, fadeAnimator);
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
        // A running set that is cancelled still calls onAnimationEnd, so stopping also reports the
        // transition finished to the host.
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
        // With 10 images while recording, 10 is not above the limit, so the result is 3000 / 1.5 =
        // 2000 ms; with 11 it is 1000 ms.
        return activity.isRecording() ? (int) (transitionDuration / makeShorterRecordingTransition) : transitionDuration;
    }

    @Override
    public int getDuration() {
        return computeDuration();
    }
}
