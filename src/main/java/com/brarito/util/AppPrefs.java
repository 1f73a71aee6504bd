/*
 * Keeps the sound, shake, duration and shake-gesture settings in the default shared preferences,
 * behind one shared instance. getInstance must run before any getter or setter, because it is what
 * fills the static preferences field. Each setter commits at once, and the getters fall back to
 * "ON", "ON", "MEDIUM" and false when a key was never written.
 */
package com.brarito.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {

	public static AppPrefs instance;
	static SharedPreferences preferences;

	/**
	 * Only the context from the first call is used to fetch the preferences; later contexts are
	 * ignored.
	 */
	public static AppPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new AppPrefs();
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return instance;
	}

	public void setShakeGestureUsed() {
		preferences.edit().putBoolean("shake_gesture_used", true).commit();
	}

	public void setSound(String sound) {
		preferences.edit().putString("sound", sound).commit();
	}

	public void setShake(String shake) {
		preferences.edit().putString("shake", shake).commit();
	}

	public boolean isShakeGestureUsed() {
		return preferences.getBoolean("shake_gesture_used", false);
	}

	public String getSound() {
		return preferences.getString("sound", "ON");
	}

	public void setDuration(String duration) {
		preferences.edit().putString("duration", duration).commit();
	}

	public String getShake() {
		return preferences.getString("shake", "ON");
	}

	public String getDuration() {
		return preferences.getString("duration", "MEDIUM");
	}
}
