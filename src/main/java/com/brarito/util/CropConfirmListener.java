/*
 * Handles the crop button. It stores the circular crop in PrintCoinActivity's static croppedImage
 * and finishes the screen with RESULT_OK.
 */
package com.brarito.util;

import android.app.Activity;
import android.view.View;

import com.edmodo.cropper.CropImageView;

class CropConfirmListener implements View.OnClickListener {

	private final CropImageView cropView;
	final PrintCoinActivity activity;

	CropConfirmListener(PrintCoinActivity cca, final CropImageView cropImageView) {
		activity = cca;
		cropView = cropImageView;
	}

	@Override
	public void onClick(View v) {
		// If taking the crop throws, the screen still finishes, but it reports RESULT_CANCELED
		// instead.
		try {
			PrintCoinActivity.croppedImage = cropView.getCroppedCircleImage();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} catch (Exception ex) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}

}
