/*
 * Decodes an image file at reduced size. A bounds-only pass reads its dimensions, a sample factor
 * is chosen from them, and a second decode uses that factor.
 */
package com.brarito.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class ImageDecoder {
	public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
		int inSampleSize = 1;

		// Images within both limits keep factor 1. Otherwise only the smaller side is compared
		// with its target; for example, 4000 by 3000 against 1080 by 1920 gives 3000 / 1920 =
		// 1.56, which rounds to 2.
		if (width > reqWidth || height > reqHeight) {
			if (width < height) {
				inSampleSize = Math.round((float) width /  (float)reqWidth);
			} else {
				inSampleSize = Math.round((float) height /  (float)reqHeight);
			}
		}
		return inSampleSize;
	}

		
	public static BitmapFactory.Options getBitmapOptions(String picturePath,  int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First decode with inJustDecodeBounds=true to check dimensions
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call fills outWidth and outHeight without building the
		// bitmap.
		BitmapFactory.decodeFile(picturePath, options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight,
				reqWidth, reqHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return options;
	}
		
	public static Bitmap decodeSampledBitmap(String picturePath, int reqWidth, int reqHeight) {
		return BitmapFactory.decodeFile(picturePath,getBitmapOptions( picturePath,	reqWidth, reqHeight));
	}

}
