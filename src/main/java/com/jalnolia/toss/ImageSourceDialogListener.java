/*
 * Answers the image-source dialog for one head or tail pick. Item 0 opens PrintCoinActivity with
 * the camera extra and item 1 with the gallery extra, both under the request code stored for that
 * pick.
 */
package com.jalnolia.toss;

import android.content.DialogInterface;
import android.content.Intent;

import com.brarito.util.PrintCoinActivity;

class ImageSourceDialogListener implements DialogInterface.OnClickListener {
	final NewTossActivity activity;
	private final int requestCode;

	ImageSourceDialogListener(NewTossActivity newTossActivity, int code)
	{
		this.activity = newTossActivity;
		this.requestCode = code;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		if (which == 0) {
			this.activity.startActivityForResult(new Intent(this.activity.activity, PrintCoinActivity.class).putExtra("camera", true), this.requestCode);
		} else {
			if (which == 1) {
				this.activity.startActivityForResult(new Intent(this.activity.activity, PrintCoinActivity.class).putExtra("gallery", true), this.requestCode);
			}
		}
		// Any other index starts nothing, but the dialog is still dismissed.
		dialog.dismiss();
	}
}
