/*
 * Handles the cancel button on the crop screen. It still stores the current circular crop in the
 * shared static croppedImage, then ends the screen with RESULT_CANCELED.
 */
package com.brarito.util;

import android.app.Activity;
import android.view.View;

import com.edmodo.cropper.CropImageView;

class CropCancelListener implements View.OnClickListener {
	
	private final CropImageView cropView;
	final PrintCoinActivity activity;

	CropCancelListener(PrintCoinActivity pca,final CropImageView cropImageView) {
		activity = pca;
		cropView = cropImageView;
	}
	
	@Override
	public void onClick(View v) {
		PrintCoinActivity.croppedImage = cropView.getCroppedCircleImage();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}	
}
