/*
 * Closes the crop screen with RESULT_CANCELED when its warning dialog is dismissed by back or by a
 * touch outside it.
 */
package com.brarito.util;

import android.app.Activity;
import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final PrintCoinActivity activity;

	DialogCancelListener(PrintCoinActivity pca) {
		activity = pca;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
