/*
 * Dialog button handler that stores dontshowagain as true in the activity's preferences,
 * committing synchronously.
 */
package com.jalnolia.toss;

import android.content.DialogInterface;

class DontShowAgainListener implements DialogInterface.OnClickListener {

	final HomeTossActivity activity;
	
	DontShowAgainListener(final HomeTossActivity activity){
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		activity.prefs.edit().putBoolean("dontshowagain", true).commit();
	}
}
