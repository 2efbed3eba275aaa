/*
 * Holds a fixed frame width and height, given directly or copied from a Camera.Size.
 */
package com.prirovik.videomaker.record;

import android.hardware.Camera;

/**
 * A camera frame size.
 */
public class Resolution {
    public final int width;
    public final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Resolution(Camera.Size size) {
        this(size.width, size.height);
    }
}
