/*
 * Sensor listener that starts a toss on a strong movement along z. Each event also updates the
 * magnitude fields on the activity. A toss starts only when z squared exceeds 300, no toss is
 * running, the toss image exists, the drawer is closed and the shake preference is ON; it then
 * vibrates for 50 ms, marks the gesture as used and dismisses a showing info dialog.
 */
package com.jalnolia.toss;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Vibrator;

import com.brarito.util.AppPrefs;

class ShakeDetector implements SensorEventListener {
	final HomeTossActivity activity;
	
	ShakeDetector(final HomeTossActivity activity){
		this.activity = activity;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	
	public void onSensorChanged(SensorEvent event) {

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		activity.lastAccel = activity.currentAccel;
		// currentAccel is the vector magnitude; shakeAccel is a running sum of its changes that
		// decays by 0.9 on each event.
		activity.currentAccel = (float) Math.sqrt(((x * x) + (y * y) + (z * z)));
		float delta = activity.currentAccel - activity.lastAccel;
		activity.shakeAccel = (activity.shakeAccel * 0.9f) + delta; 
		// z*z above 300 means the absolute z value is above about 17.3; squaring avoids a separate
		// check for each sign.
		if ((z*z > 300) && !activity.tossing && activity.tossImage != null && !activity.drawer.isOpened() && AppPrefs.getInstance(HomeTossActivity.activity).getShake().equals("ON")) {
			try {
				// A failure to vibrate is ignored so the toss still starts.
				Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(50);
			}
			catch (Exception e) {
				 
			}
			
			AppPrefs.getInstance(activity).setShakeGestureUsed();
			if (activity.infoDialog != null && activity.infoDialog.isShowing())
				activity.infoDialog.dismiss();
			activity.startToss();
		}
	}

}
