/*
 * Handler that, for any message, shows the first coin bitmap on the left image and the second on
 * the right; message contents are ignored.
 */
package com.jalnolia.toss;

import android.os.Handler;
import android.os.Message;

class ImageSwapHandler extends Handler {
	final HomeTossActivity activity;
	
	ImageSwapHandler(final HomeTossActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		activity.lhsImage.setImageBitmap(activity.coinBitmaps[0]);
		activity.rhsImage.setImageBitmap(activity.coinBitmaps[1]);
	}
}
