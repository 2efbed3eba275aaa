/*
 * Counts down from maxCount each time it becomes visible. Each tick shows the current number as a
 * new CountDownDrawable and plays an animation, and the end of that animation calls tick again.
 * When the count reaches zero the view sets itself GONE and tells the listener. Hiding the view or
 * detaching it clears the animation, and the visibility check in tick ends the chain.
 */
package com.prirovik.videomaker.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.prirovik.videomaker.R;

public class CountDownImageView extends ImageView {

    private CountDownListener listener;
    private int remainingCount;
    /**
     * setMax must be called before the view becomes visible; with 0, the first tick hides the view
     * and notifies at once.
     */
    private int maxCount;

    public CountDownImageView(Context context) {
        super(context);
    }

    public CountDownImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Setting the current visibility again only passes through, so it does not restart the
        // count.
        if (getVisibility() == visibility) {
            super.setVisibility(visibility);
        } else {
            super.setVisibility(visibility);
            if (visibility == VISIBLE) {
                start();
            } else {
                stop();
            }
        }
    }

    private void start() {
        remainingCount = maxCount;
        tick();
    }

    final void tick() {
        if(getVisibility() != VISIBLE) return;
        if (remainingCount > 0) {
            // Post-decrement shows the number and then lowers it: max 3 shows 3, 2 and 1, and the
            // fourth tick finds 0 and finishes.
            showText(String.valueOf(remainingCount--));
        } else {
            // Calling super skips this class's override, so stop() is not run and no restart is
            // triggered while hiding.
            super.setVisibility(View.GONE);
            notifyCountDownFinished();
        }
    }

    private void notifyCountDownFinished() {
        if (listener != null) {
            listener.onCountDownFinished(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private void showText(String curTime) {
        Drawable countDownDrawable = new CountDownDrawable(getContext(), curTime, 35, 0xccffffff);
        // Bounds are fixed at 48x48 pixels, which also sets the circle size, whatever the view's
        // own size.
        countDownDrawable.setBounds(0, 0, 48, 48);

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.countdown_text1);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation's end drives the next tick, so its duration sets the pace of the
                // count.
                tick();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        setImageDrawable(countDownDrawable);
        startAnimation(anim);
    }

    private void stop() {
        clearAnimation();
    }
}
