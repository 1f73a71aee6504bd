/*
 * Handles the rotate button; each click turns the crop view's image a further 90 degrees, so four
 * clicks bring it back to where it started.
 */
package com.brarito.util;

import android.view.View;

import com.edmodo.cropper.CropImageView;

class RotateClickListener implements View.OnClickListener {

	private final CropImageView cropView;
	final PrintCoinActivity activity;

	RotateClickListener(PrintCoinActivity pca, final CropImageView cropImageView) {
		activity = pca;
		cropView = cropImageView;
	}

	@Override
	public void onClick(View v) {
		cropView.rotateImage(90);
	}

}
