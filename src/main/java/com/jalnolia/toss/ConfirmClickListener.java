/*
 * Dialog button handler that records through AppPrefs that the shake gesture has been used,
 * whichever button was pressed.
 */
package com.jalnolia.toss;

import android.content.DialogInterface;

import com.brarito.util.AppPrefs;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final HomeTossActivity activity;
	
	ConfirmClickListener(final HomeTossActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		AppPrefs.getInstance(activity).setShakeGestureUsed();
	}

}
