/*
 * Static helpers the Robolectric tests share to stand in for parts of a device. reset clears the
 * app's static fields and registers long fake media for the two raw sounds. It must run first in
 * every test, before any activity is built. addAccelerometer and MediaProvider.install must also
 * run before the screens that use them are created. startHome and waitFor drive the paused main
 * looper until work the app posted there has run. MediaProvider is a small content provider that
 * maps numbered content addresses to file paths.
 */
package com.jalnolia.toss;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.brarito.util.AppPrefs;
import com.brarito.util.PrintCoinActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** The device's part that Robolectric leaves to the tests: sounds, sensors, waiting. */
public final class TestHost {

	/**
	 * Private constructor: the class only holds static helpers.
	 */
	private TestHost() {
	}

	/**
	 * Clears the app's static state left by an earlier test, and lets the raw sounds play. The
	 * sounds are long: Robolectric's looping player spins on one clock tick once a sound ends.
	 */
	public static void reset() {
		// Static fields live longer than one test, so each one is cleared here.
		AppPrefs.instance = null;
		HomeTossActivity.activity = null;
		PrintCoinActivity.croppedImage = null;
		Context app = RuntimeEnvironment.getApplication();
		// Each raw sound is registered under its android.resource address with a duration of 60000
		// ms and a preparation delay of 0 ms.
		for (int raw : new int[] { R.raw.coin_swing, R.raw.coin_drop1 })
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/**
	 * The sensor is added to the shadow sensor manager, so it has to exist before an activity
	 * looks it up; the returned sensor is used to build events.
	 */
	public static Sensor addAccelerometer() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(manager).addSensor(sensor);
		return sensor;
	}

	/** Opens home as the launcher does and waits for the first launch's coins to be saved. */
	public static HomeTossActivity startHome() {
		HomeTossActivity home = Robolectric.buildActivity(HomeTossActivity.class).setup().get();
		// The activity sets images_not_moved to false once the first-launch coins are saved; the
		// default of true reads as not yet saved while the key is missing.
		waitFor(() -> !home.prefs.getBoolean("images_not_moved", true));
		return home;
	}

	/** Runs the main looper, as the device would, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		// Wall-clock deadline of 30 seconds.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Runs every task the main looper has due now, including results other threads posted.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// A 2 ms pause gives other threads time to post their next step.
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Fails with "timed out" if the condition still does not hold at the deadline.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The media store: each entry is a file, named in its _data column. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Entry n's path is stored at index n - 1, because ids start at 1.
		 */
		public final List<String> paths = new ArrayList<>();
		/** A full store takes no more pictures. */
		public boolean full;

		public static MediaProvider install() {
			return Robolectric.setupContentProvider(MediaProvider.class, "media");
		}

		/** Adds a picture as a gallery or camera app would, and gives its content address. */
		public Uri add(String path) {
			paths.add(path);
			// The id is the new size of the list: the first add gives ".../media/1".
			return Uri.parse("content://media/external/images/media/" + paths.size());
		}

		private String path(Uri uri) {
			// Turns the last path segment back into a list index; an unknown id throws.
			return paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The file name uses the size before adding, so the first insert points entry 1 at
			// media0.jpg; the file itself is not created.
			return full ? null : add(new File(getContext().getCacheDir(), "media" + paths.size() + ".jpg").getPath());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// One row holding the entry's file path in the _data column.
			cursor.addRow(new Object[] { path(uri) });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens the entry's file in the requested mode; a missing file opened for reading
			// throws FileNotFoundException.
			return ParcelFileDescriptor.open(new File(path(uri)), ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Reports one row changed without changing anything.
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 1;
		}

		@Override
		public String getType(Uri uri) {
			// Every entry is reported as a JPEG, whatever its file holds.
			return "image/jpeg";
		}
	}
}
