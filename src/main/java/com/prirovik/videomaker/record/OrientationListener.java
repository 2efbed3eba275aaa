/*
 * Turns accelerometer readings into a rotation angle. When that angle contradicts the owning
 * RotationDetector's landscape flag, it re-registers the owner's accelerometer listener and
 * unregisters itself. It works on the owner's package-private sensor fields directly and never
 * changes the flag itself.
 */
package com.prirovik.videomaker.record;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationListener implements SensorEventListener {
	final RotationDetector owner;

	public OrientationListener(RotationDetector owner) {
		this.owner = owner;
	}



	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	/**
	 * The device's rotation in degrees (0 upright, 270 turned left) from a gravity reading, or -1
	 * when it lies nearly flat.
	 */
	static int degrees(SensorEvent event) {
		int orientation = -1;
		float x = -event.values[0];
		float y = -event.values[1];
		float z = -event.values[2];
		// Skips near-flat readings: tilt must satisfy 4(x²+y²) ≥ z², else orientation stays -1.
		if (4 * (x * x + y * y) >= z * z) {
			// Example: values (0, 9.8, 0) give x=0 and y=-9.8, so atan2(9.8, 0)=π/2, rotation 90
			// and orientation 0. Values (9.8, 0, 0) give atan2(0, -9.8)=π, rotation 180, and
			// orientation -90, which wraps to 270.
			float radians = (float) Math.atan2(-y, x);
			int rotation = Math.round(57.29578F * radians);
			orientation = 90 - rotation;
			while (orientation >= 360) {
				orientation -= 360;
			}
			while (orientation < 0) {
				orientation += 360;
			}
		}
		return orientation;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int orientation = degrees(event);
		// The exact band edges 225, 315 and 0 fall through and change nothing, and so does the
		// flat value -1.
		if (orientation > 225 && orientation < 315) {
			if (!owner.isLandscape) {
				owner.sensorManager.registerListener(owner.accelListener, owner.accelerometer, SensorManager.SENSOR_DELAY_UI);
				owner.orientationManager.unregisterListener(owner.orientationListener);
			}
		} else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
			if (owner.isLandscape) {
				owner.sensorManager.registerListener(owner.accelListener, owner.accelerometer, SensorManager.SENSOR_DELAY_UI);
				owner.orientationManager.unregisterListener(owner.orientationListener);
			}
		}
	}

}
