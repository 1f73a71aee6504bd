/*
 * Timer-thread task that only posts message 1 to the controller's handler, which performs each
 * flip step.
 */
package com.jalnolia.toss;

import java.util.TimerTask;

class FlipTimerTask extends TimerTask {
	final TimerController spinner;

	FlipTimerTask(TimerController controller)
	{
		this.spinner = controller;
	}

	public void run()
	{
		this.spinner.handler.sendEmptyMessage(1);
	}
}
