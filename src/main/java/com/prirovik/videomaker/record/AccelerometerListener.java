package com.prirovik.videomaker.record;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * Turns accelerometer readings into the device's rotation in degrees (0 upright, 270 turned left)
 * and posts each to the detector's handler as message 888 with the degrees in arg1.
 */
public class AccelerometerListener implements SensorEventListener {
    final RotationDetector owner;
    private final Handler handler;

    public AccelerometerListener(RotationDetector owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int orientation = -1;
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        // Same angle as OrientationListener; a phone lying nearly flat gives -1.
        if (4 * (x * x + y * y) >= z * z) {
            float radianDegreeRotation = (float) Math.atan2(-y, x);
            int rotation = Math.round(57.29578F * radianDegreeRotation);
            orientation = 90 - rotation;
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        }
        handler.obtainMessage(888, orientation, 0).sendToTarget();
    }
}
