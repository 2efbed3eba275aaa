/*
 * Called once a CountDownImageView's count reaches zero and it hides itself.
 */
package com.prirovik.videomaker.views;

public interface CountDownListener {
    void onCountDownFinished(CountDownImageView v);
}
