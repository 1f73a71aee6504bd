/*
 * Handles the warning dialog's button; whichever button is pressed, the crop screen finishes with
 * RESULT_CANCELED.
 */
package com.brarito.util;

import android.app.Activity;
import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {

	final PrintCoinActivity activity;

	DialogOkListener(PrintCoinActivity pca) {
		activity = pca;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
