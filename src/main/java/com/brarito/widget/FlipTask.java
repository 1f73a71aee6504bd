/*
 * Posts one animation tick, message 1, to the flipper's handler each time the timer fires.
 */
package com.brarito.widget;

import java.util.TimerTask;

class FlipTask extends TimerTask {
	final CoinFlipper owner;

	FlipTask(CoinFlipper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(1);
	}
}
