package com.prirovik.videomaker.record;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * Turns accelerometer readings into the device's rotation in degrees (see OrientationListener)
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
        // Sends one message per sensor event, so messages come at the sensor's rate. The handler
        // must check for what 888 stands for.
        handler.obtainMessage(888, OrientationListener.degrees(event), 0).sendToTarget();
    }
}
