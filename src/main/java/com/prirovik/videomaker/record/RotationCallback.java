/*
 * Notified by RotationDetector with 1 on turning to landscape and 0 on returning to portrait.
 */
package com.prirovik.videomaker.record;

public interface RotationCallback {

    void onOrientationChanged(int orientation);
}
