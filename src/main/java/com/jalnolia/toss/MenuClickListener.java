/*
 * Coin menu handler: it closes the dialog, clears the tossed image and shows the tap button, then
 * item 0 opens coin creation and item 1 the coin list; other indexes only reset.
 */
package com.jalnolia.toss;

import android.content.DialogInterface;
import android.view.View;

class MenuClickListener implements DialogInterface.OnClickListener {

	final HomeTossActivity activity;
	
	MenuClickListener(final HomeTossActivity activity){
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.tossImage.setImageBitmap(null);
		activity.tapButton.setVisibility(View.VISIBLE);
		if (which == 0)
			activity.showCreateOption(null);
		else if (which == 1)
			activity.showAllCoins(null);
	}
}
