/*
 * Background thread that saves the coin images and only afterwards sets images_not_moved to false.
 */
package com.jalnolia.toss;

class ImageMoveThread extends Thread {
	
	final HomeTossActivity activity;
	
	ImageMoveThread(final HomeTossActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {

		super.run();
		activity.saveCoinImages();
		activity.prefs.edit().putBoolean("images_not_moved", false).commit();
	}
}
