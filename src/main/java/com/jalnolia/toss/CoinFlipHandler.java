package com.jalnolia.toss;

import android.hardware.Sensor;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import com.brarito.util.AppPrefs;
import com.brarito.util.FlipAnimation;

/**
 * Drives one button flip, one step per timer message. fromDegrees and toDegrees hold the start and
 * end angle of the current step, and flipCount counts passes through the edge-on point.
 */
class CoinFlipHandler extends Handler {
	final TimerController spinner;

	CoinFlipHandler(TimerController controller)
	{
		this.spinner = controller;
	}

	public void handleMessage(Message message)
	{
		FlipAnimation coinFlip;
		super.handleMessage(message);
		// Half way through the flip the button shows its edge, so the label is switched here
		if (this.spinner.toDegrees == 90) {
			// Jumping from 90 to 270 keeps the button edge-on but skips the back half, so the new
			// label never shows mirrored.
			this.spinner.toDegrees = 270;
			this.spinner.flipCount = this.spinner.flipCount + 1;
			String value = this.spinner.button.getText().toString();
			if (value.equals("OFF")) {
				this.spinner.button.setText("ON");
			} else {
				if (value.equals("ON")) {
					this.spinner.button.setText("OFF");
				} else {
					if (value.equals("SHORT")) {
						this.spinner.button.setText("MEDIUM");
					} else {
						if (value.equals("MEDIUM")) {
							this.spinner.button.setText("LONG");
						} else {
							if (value.equals("LONG")) {
								this.spinner.button.setText("SHORT");
							}
						}
					}
				}
			}
		}
		// Stops only once flipCount equals targetFlips and the angle is face-on. The label shown
		// then is saved to preferences.
		if ((this.spinner.flipCount == this.spinner.targetFlips) && ((this.spinner.toDegrees == 0) || (this.spinner.toDegrees == 180))) {
			this.spinner.button.setClickable(true);
			this.spinner.timer.cancel();
			switch (this.spinner.button.getId()) {
				case R.id.btn_soundSwitch:
					AppPrefs.getInstance(this.spinner.activity).setSound(this.spinner.button.getText().toString());
					break;
				case R.id.btn_shakeSwitch:
					// Without an accelerometer, the switch is forced back to OFF whatever the flip
					// landed on.
					if (this.spinner.activity.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
						Toast.makeText(HomeTossActivity.activity, "Sorry there was no accelerometer sensor found in your device.\n So Shake to toss will not work", Toast.LENGTH_LONG).show();
						AppPrefs.getInstance(HomeTossActivity.activity).setShake("OFF");
						this.spinner.button.setText("OFF");
					} else {
						AppPrefs.getInstance(this.spinner.activity).setShake(this.spinner.button.getText().toString());
					}
					break;
				case R.id.btn_durationSwitch:
					AppPrefs.getInstance(this.spinner.activity).setDuration(this.spinner.button.getText().toString());
					break;
				default:
					break;
			}
		} else {
			coinFlip = new FlipAnimation(this.spinner.fromDegrees, this.spinner.toDegrees, (this.spinner.button.getWidth() / 2), (this.spinner.button.getHeight() / 2), 0.0F, true);
			// Zero duration with fill-after makes each step an instant one-degree turn that holds
			// until the next message.
			coinFlip.setDuration(0L);
			coinFlip.setFillAfter(true);
			coinFlip.setInterpolator(new AccelerateInterpolator());
			this.spinner.button.startAnimation(coinFlip);
			this.spinner.fromDegrees = this.spinner.toDegrees;
			this.spinner.toDegrees = this.spinner.toDegrees + 1;
			// Both angles wrap. For example, toDegrees 359 gives fromDegrees 359 and toDegrees 0.
			this.spinner.fromDegrees = this.spinner.fromDegrees % 360;
			this.spinner.toDegrees = this.spinner.toDegrees % 360;
		}
	}
}
