/*
 * Application entry point that sets up the shared Universal Image Loader with its default
 * configuration once, before any activity runs.
 */
package com.jalnolia.toss;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TossApplication extends Application {

	@Override
	public void onCreate() {
		
		super.onCreate();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
		ImageLoader.getInstance().init(config);
	}
}
