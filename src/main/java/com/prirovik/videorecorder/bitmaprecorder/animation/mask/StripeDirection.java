/*
 * Each constant splits a StripeMask into count equal stripes and fills each one from a fixed side.
 * The fill is the fraction startRatio + (endRatio - startRatio) * t of the stripe's size. ToLeft
 * grows from each stripe's right edge, ToRight from its left, ToTop from its bottom and ToBottom
 * from its top.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.mask;

import android.graphics.Canvas;

public enum StripeDirection {
    ToLeft {
        @Override
        void draw(StripeMask directionMask, Canvas canvas, float t) {
            // Integer division drops the remainder, so 1000 px over 3 stripes gives stripes of 333
            // and the last pixel column is never filled. count must be positive, or this division
            // throws.
            int stripeWidth = directionMask.getWidth() / directionMask.count;
            int height = directionMask.getHeight();

            for (int i = 0; i < directionMask.count; i++) {
                int stripeRight = (i + 1) * stripeWidth;
                canvas.drawRect(stripeRight - (directionMask.startRatio + (directionMask.endRatio - directionMask.startRatio) * t) * stripeWidth, 0, stripeRight, height, directionMask.paint);
            }

        }
    },

    ToRight {
        @Override
        void draw(StripeMask directionMask, Canvas canvas, float t) {
            int stripeWidth = directionMask.getWidth() / directionMask.count;
            int height = directionMask.getHeight();

            for (int i = 0; i < directionMask.count; i++) {
                // A width of 600, a count of 3, ratios of 0 to 1 and a t of 0.5 fill x 0-100,
                // 200-300 and 400-500.
                int stripeLeft = i * stripeWidth;
                canvas.drawRect(stripeLeft, 0, stripeLeft + (directionMask.startRatio + (directionMask.endRatio - directionMask.startRatio) * t) * stripeWidth, height, directionMask.paint);
            }
        }
    },

    ToTop {
        @Override
        void draw(StripeMask directionMask, Canvas canvas, float t) {
            // Uses the same scheme vertically, taking the stripe height from the frame height.
            int stripeHeight = directionMask.getHeight() / directionMask.count;
            int width = directionMask.getWidth();

            for (int i = 0; i < directionMask.count; i++) {
                int stripeBottom = (i + 1) * stripeHeight;
                canvas.drawRect(0, stripeBottom - stripeHeight * (directionMask.startRatio + (directionMask.endRatio - directionMask.startRatio) * t), width, stripeBottom, directionMask.paint);
            }
        }

    },

    ToBottom {
        @Override
        void draw(StripeMask directionMask, Canvas canvas, float t) {
            int stripeHeight = directionMask.getHeight() / directionMask.count;
            int width = directionMask.getWidth();

            for (int i = 0; i < directionMask.count; i++) {
                int stripeTop = i * stripeHeight;
                canvas.drawRect(0, stripeTop, width, stripeTop + (directionMask.startRatio + (directionMask.endRatio - directionMask.startRatio) * t) * stripeHeight, directionMask.paint);
            }
        }
    };

    abstract void draw(StripeMask directionMask, Canvas canvas, float t);
}
