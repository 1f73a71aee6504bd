package com.brarito.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalnolia.toss.R;

public class AdHelper {

	/**
	 * Hide ad view or loads target ad.
	 */
	@SuppressLint("DefaultLocale")
	public static void loadAd(Activity activity) {
		// If the layout has no adView, the resulting exception is caught and only printed.
		try {
			AdView adView = activity.findViewById(R.id.adView);
			// When offline, the view is removed from the layout instead of leaving an empty slot.
			if (!isNetworkAvailable(activity)) {
				adView.setVisibility(View.GONE);
			} else {
				adView.setVisibility(View.VISIBLE);
				adView.loadAd(new AdRequest.Builder().build());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Checks for network availability.
	 * 
	 * @param context
	 *            The application context
	 * @return whether a network connection is available or being established
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context or no active network gives false. A connection still being established
		// counts as available.
		boolean isAvailable = false;
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager.getActiveNetworkInfo() == null
					|| !connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
				isAvailable = false;
			} else {
				isAvailable = true;
			}
		}
		return isAvailable;
	}
}
