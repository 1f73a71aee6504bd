/*
 * Rate button handler: it stores dontshowagain as true, opens the rating flow with a null view,
 * then dismisses the dialog.
 */
package com.jalnolia.toss;

import android.content.DialogInterface;

class RateDialogListener implements DialogInterface.OnClickListener {
	final HomeTossActivity activity;
	
	RateDialogListener(final HomeTossActivity activity){
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.prefs.edit().putBoolean("dontshowagain", true).commit();
		activity.rateThisApp(null);
		dialog.dismiss();
	}
	
}
