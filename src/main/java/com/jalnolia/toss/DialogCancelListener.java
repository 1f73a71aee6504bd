/*
 * Dialog button handler that cancels the dialog and then shows the activity's coin menu again.
 */
package com.jalnolia.toss;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final HomeTossActivity activity;
	
	DialogCancelListener(final HomeTossActivity activity){
		this.activity = activity;
	}
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				activity.showCoinMenu();
			}
		}
