/*
 * Dialog button handler that clears the tossed coin image and shows the tap button again; the
 * alert dialog closes on its own after a button press.
 */
package com.jalnolia.toss;

import android.content.DialogInterface;
import android.view.View;

class ResetImageListener implements DialogInterface.OnClickListener {
	
	final HomeTossActivity activity;
	
	ResetImageListener(final HomeTossActivity activity){
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.tossImage.setImageBitmap(null);
		activity.tapButton.setVisibility(View.VISIBLE);
	}
}
