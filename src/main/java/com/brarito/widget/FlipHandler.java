/*
 * Drives the toss animation: message 1 from FlipTask advances the coin one 5-degree step or ends
 * the toss, and any other message restores the tap prompt.
 */
package com.brarito.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.jalnolia.toss.R;

class FlipHandler extends Handler {
	final CoinFlipper owner;

	FlipHandler(CoinFlipper owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 1) {
			owner.views = new RemoteViews(owner.context.getPackageName(),
					R.layout.app_widget);
			// At 90 the coin is edge-on, so the angle jumps to 270 and the new face turns on to
			// 360, which wraps to 0; one half-turn takes 36 ticks.
			if (owner.rotation == 90) {
				owner.rotation = 270;
				owner.currentBitmap = owner.faceBitmaps[(owner.flipCount % 2)];
				owner.flipCount++;
				owner.showCoinFrame();
			}
			if ((owner.flipCount == owner.targetFlips)
					&& (owner.rotation == 0 || owner.rotation == 180)) {
				// Ticks already queued are dropped so no frame follows the result.
				owner.handler.removeMessages(1);
				owner.timer.cancel();
				owner.showResult();
			} else {
				owner.rotation += 5;
				owner.tilt %= 360;
				owner.rotation %= 360;
				owner.showCoinFrame();
			}
		} else {
			owner.showTapPrompt();
		}
	}
}
