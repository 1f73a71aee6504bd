package com.jalnolia.toss;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.Button;

import java.util.Timer;

class TimerController {

	final HomeTossActivity activity;
	Timer timer;
	
	int speed;
	int count;
	int delay;
	int phase;
	@SuppressLint("HandlerLeak")
	Handler handler;
	Button button;

	/**
	 * Makes the button unclickable, then runs FlipTimerTask immediately and every 1 ms after that.
	 */
	public TimerController(final HomeTossActivity activity, Button button) {

		this.activity = activity;
		timer = new Timer();
		
		speed = 1;
		count = 1;
		delay = 1;
		phase = 0;
		handler = new CoinFlipHandler(this);
		this.button = button;
		button.setClickable(false);
		timer.schedule(new FlipTimerTask(this), 0, 1);
	}
}
