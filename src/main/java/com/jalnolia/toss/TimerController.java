/*
 * Starts a flip run as soon as it is constructed: it makes the button unclickable, sets the angle
 * and count fields for CoinFlipHandler, and schedules FlipTimerTask at once and then every
 * millisecond.
 */
package com.jalnolia.toss;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.Button;

import java.util.Timer;

class TimerController {

	final HomeTossActivity activity;
	Timer timer;
	
	int toDegrees;
	int targetFlips;
	int fromDegrees;
	int flipCount;
	@SuppressLint("HandlerLeak")
	Handler handler;
	Button button;

	public TimerController(final HomeTossActivity activity, Button button) {

		this.activity = activity;
		timer = new Timer();
		
		toDegrees = 1;
		targetFlips = 1;
		fromDegrees = 1;
		flipCount = 0;
		handler = new CoinFlipHandler(this);
		this.button = button;
		button.setClickable(false);
		timer.schedule(new FlipTimerTask(this), 0, 1);
	}
}
