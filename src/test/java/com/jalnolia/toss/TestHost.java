package com.jalnolia.toss;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.brarito.util.AppPrefs;
import com.brarito.util.PrintCoinActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** The device's part that Robolectric leaves to the tests: sounds, sensors, waiting. */
public final class TestHost {

	private TestHost() {
	}

	/**
	 * Clears the app's static state left by an earlier test, and lets the raw sounds play. The
	 * sounds are long: Robolectric's looping player spins on one clock tick once a sound ends.
	 */
	public static void reset() {
		AppPrefs.instance = null;
		HomeTossActivity.activity = null;
		PrintCoinActivity.croppedImage = null;
		Context app = RuntimeEnvironment.getApplication();
		for (int raw : new int[] { R.raw.coin_swing, R.raw.coin_drop1 })
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	public static Sensor addAccelerometer() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(manager).addSensor(sensor);
		return sensor;
	}

	/** Opens home as the launcher does and waits for the first launch's coins to be saved. */
	public static HomeTossActivity startHome() {
		HomeTossActivity home = Robolectric.buildActivity(HomeTossActivity.class).setup().get();
		waitFor(() -> !home.prefs.getBoolean("images_not_moved", true));
		return home;
	}

	/** Runs the main looper, as the device would, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
