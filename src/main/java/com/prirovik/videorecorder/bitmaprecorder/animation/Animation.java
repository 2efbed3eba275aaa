package com.prirovik.videorecorder.bitmaprecorder.animation;

import com.prirovik.videorecorder.bitmaprecorder.frame.Frame;

/**
 * A frame built from animation elements.
 */
public interface Animation extends Frame {
}
