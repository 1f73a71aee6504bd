package com.jalnolia.toss;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateInterpolator;

import com.brarito.util.FlipAnimation;

class RotateHandler extends Handler {

	final HomeTossActivity activity;

	RotateHandler(final HomeTossActivity activity) {
		this.activity = activity;
	}

	/**
	 * Advances the flip by one degree per message. One flip takes 180 messages: angles 0 to 89,
	 * the jump at 90 to 270, then 271 to 359.
	 */
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		// At 90 the coin is edge-on, so the hidden half is skipped and the face alternates through
		// tossCount % 2. tossCount counts completed flips.
		if (activity.toDegrees == 90) {
			activity.toDegrees = 270;
			activity.tossImage.setImageBitmap(activity.coinBitmaps[activity.tossCount % 2]);
			activity.tossCount++;

		}
		// Stops only when tossing, after tossDuration flips and at angle 0 or 180. Otherwise it
		// animates from the last angle to the current one, and duration 0 with fillAfter holds
		// that pose until the next message.
		if (!activity.tossing || activity.tossCount != activity.tossDuration || (activity.toDegrees != 0 && activity.toDegrees != 180)) {
			FlipAnimation rotation = new FlipAnimation(
					activity.fromDegrees, activity.toDegrees, activity.tossCenterX,
					activity.tossCenterY, 0.0f,
					true);
			rotation.setDuration(0);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			activity.tossImage.startAnimation(rotation);
			activity.fromDegrees = activity.toDegrees;
			activity.toDegrees++;
			activity.fromDegrees %= 360;
			activity.toDegrees %= 360;
		} else {
			// Re-enables tapping and cancels the timer before showing the result.
			activity.tapButton.setClickable(true);
			activity.tossTimer.cancel();
			activity.tossing = false;
			activity.showResult();
		}
	}
}
