/*
 * Tracks whether the device is held in landscape or portrait and tells a RotationCallback only
 * when that state flips. Degree readings arrive as 888 messages on the handler, whose bands update
 * isLandscape and fire the callback. start and stop are guarded by registered, so repeated calls
 * add no extra registration or unregistration. OrientationListener reads the same flag and
 * re-registers the accelerometer listener when a reading contradicts it.
 */
package com.prirovik.videomaker.record;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

public class RotationDetector {
	private static final String TAG = RotationDetector.class.getSimpleName();
    SensorManager sensorManager;
    Sensor accelerometer;
    AccelerometerListener accelListener;

    RotationCallback listener;

    private boolean registered;

    boolean isLandscape;

    SensorManager orientationManager;
    OrientationListener orientationListener;
    private Sensor orientationSensor;

    /**
     * Handler() binds to the Looper of the thread that builds the detector, so construction needs
     * a thread with a Looper, and callbacks run on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // degree update posted by AccelerometerListener
                case 888:
                    int degree = msg.arg1;
                    // Example: with isLandscape false, 260 sets it true and fires 1, a later 270
                    // fires nothing, and 10 sets it false and fires 0. Exact edges such as 45, 225
                    // and 315 match no band.
                    if (degree > 45 && degree < 135) {
                        // no change
                    }
                    else if (degree > 135 && degree < 225) {
                        // no change
                    } else if (degree > 225 && degree < 315) {
                        // 225..315 (turned left) reports landscape (1), but only on a change, so
                        // repeated readings fire the callback once.
                        if (!isLandscape) {
                            isLandscape = true;
                            // setListener must be called before a state flip arrives, or this call
                            // throws NullPointerException.
                            listener.onOrientationChanged(1);
                        }
                    } else if ((degree > 315 && degree < 360) || (degree > 0 && degree < 45)) {
                        // Near 0/360 (upright) reports portrait (0); the isLandscape flag keeps
                        // this edge-triggered.
                        if (isLandscape) {
                            isLandscape = false;
                            listener.onOrientationChanged(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public RotationDetector(Context context, boolean isLandscape) {
        // The initial flag decides which first reading fires: when it starts true, the first
        // near-upright reading reports 0.
        this.isLandscape = isLandscape;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        accelListener = new AccelerometerListener(this, handler);

        orientationManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = orientationManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        orientationListener = new OrientationListener(this);
    }

    public void setListener(RotationCallback listener) {
        this.listener = listener;
    }

    public void start() {
        if (!registered) {
            registered = true;
            sensorManager.registerListener(accelListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (registered) {
            registered = false;
            sensorManager.unregisterListener(accelListener);
        }
    }

    public boolean isLandscape() {
        return isLandscape;
    }
}
