/*
 * Runs one coin toss on a home-screen widget. The constructor loads the tapped widget's two coin
 * faces, records the widget as tapped and draws the first frame. startFlip then resets the shared
 * animation state, picks how many half-turns to show and starts a timer. Each tick reaches
 * FlipHandler, which advances the rotation, swaps faces whenever the coin is edge-on, redraws
 * through showCoinFrame and calls showResult at the target count. showResult credits the winning
 * side in the shared preferences, and four seconds later showTapPrompt restores the tap prompt.
 */
package com.brarito.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jalnolia.toss.R;
import com.brarito.util.AppPrefs;
import com.brarito.util.CoinDatabase;

import java.io.File;
import java.util.Random;
import java.util.Timer;

public class CoinFlipper {
	Context context;
	Bitmap currentBitmap;
	Timer timer = new Timer();

	public void startFlip() {
		pivotX = size / 2;
		pivotY = size / 2;
		// The timer made with this object is cancelled first, so that its thread ends.
		timer.cancel();
		timer = new Timer();
		tilt = 0;
		rotation = 0;
		flipCount = 1;
		// nextInt(2) yields 0 or 1, so the toss stops when flipCount reaches 5 or 6, or 7 after
		// the bias below.
		targetFlips = new Random().nextInt(2) + 5;
		/*
		 * Bias the flip count when one side leads the history by more than three
		 */
		int rhsWins = prefs.getInt("rhs_history", 0);
		int lhsWins = prefs.getInt("lhs_history", 0);

		boolean rhsLeading = false;
		boolean lhsLeading = false;
		int disparity = 0;

		rhsLeading = rhsWins > lhsWins;
		lhsLeading = lhsWins > rhsWins;

		if (rhsWins != lhsWins) {
			if (rhsLeading) {
				disparity = rhsWins - lhsWins;
			} else if (lhsLeading) {
				disparity = lhsWins - rhsWins;
			}
		}
		// Example: rhs_history 6 and lhs_history 2 give disparity 4, so the bias applies; a target
		// of 6 becomes 7 and a target of 5 stays, so the toss ends on face 0 either way.
		boolean historyBias = disparity > 3;
		if (historyBias) {
			// Incrementing swaps the target's parity. When rhs_history leads, only an even target
			// becomes odd, giving face 0 the win; when lhs_history leads, only an odd target becomes
			// even, giving face 1 the win.
			boolean evenTarget = targetFlips % 2 == 0;

			if (rhsLeading && evenTarget) {
				targetFlips++;
			} else if (lhsLeading && !evenTarget) {
				targetFlips++;
			}
		}

		if (AppPrefs.getInstance(context).getSound().equals("ON")) {
			flipSound = MediaPlayer.create(context, R.raw.coin_swing);
			flipSound.setLooping(true);
			flipSound.start();
		}
		dropSound = MediaPlayer.create(context, R.raw.coin_drop1);
		// The first tick fires at once and then one every 5 ms; each tick only posts message 1, so
		// the drawing runs on the handler's thread.
		timer.schedule(new FlipTask(this), 0, 5);
	}

	public CoinFlipper(Context context, Intent intent) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		widgetManager = AppWidgetManager.getInstance(context);
		widgetId = intent.getIntExtra("widgetId", 1);
		Log.v("widgetId", String.valueOf(widgetId));
		views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
		views.setViewVisibility(R.id.tv_tap2toss, View.GONE);
		db = new CoinDatabase(context);
		loadCoinData();
		showCoinFrame();
		// Ids are stored wrapped in commas, e.g. ",3,,5,", so the check for ",5," cannot match
		// inside ",15," and each widget is added only once; UpdateWidgetService reads this list to
		// hide the settings button.
		SharedPreferences.Editor editor = prefs.edit();
		String tappedWidgetIds = prefs.getString("Widgets", "");
		if (!tappedWidgetIds.contains("," + widgetId + ",")) {
			editor.putString("Widgets", tappedWidgetIds + "," + widgetId + ",");
			editor.commit();
		}

	}

	AppWidgetManager widgetManager;
	private int size = 140;

	int pivotX;
	int pivotY;
	RemoteViews views;

	int tilt = 0;
	int rotation = 0;

	private final String coinIdKey = "COIN_ID";
	private int widgetId;

	/**
	 * Columns 1 and 3 are read as the face names and 2 and 4 as image file paths; any null column
	 * or missing file falls back to the bundled faces.
	 */
	private void loadCoinFaces(Cursor cursor) {
		if (cursor.getString(1) == null || cursor.getString(2) == null
				|| cursor.getString(3) == null || cursor.getString(4) == null) {
			loadDefaultFaces();
		} else {
			if (new File(cursor.getString(2)).exists()
					&& new File(cursor.getString(4)).exists()) {
				faceBitmaps[0] = BitmapFactory.decodeFile(cursor.getString(2));
				faceBitmaps[1] = BitmapFactory.decodeFile(cursor.getString(4));

				faceBitmaps[0] = Bitmap.createScaledBitmap(faceBitmaps[0], 200,
						200, true);
				faceBitmaps[1] = Bitmap.createScaledBitmap(faceBitmaps[1], 200,
						200, true);

				faceNames[0] = cursor.getString(1);
				faceNames[1] = cursor.getString(3);

				if (faceNames[0] == null || faceNames[0].length() == 0) {
					faceNames[0] = "Head";
					faceNames[1] = "Tail";
				}
			} else {
				loadDefaultFaces();
			}
		}
	}

	private void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	final void showResult() {
		// The winner is the last face FlipHandler swapped in: with flipCount 5 the last swap
		// showed faceBitmaps[4 % 2], face 0, and an odd count gives 0 here too.
		int result = flipCount % 2 == 0 ? 1 : 0;
		int currentRHSScore = prefs.getInt("rhs_history", 0);
		int currentLHSScore = prefs.getInt("lhs_history", 0);
		if (result != 0) {
			showToast(faceNames[1] + "\nWon");
			prefs.edit().putInt("rhs_history", currentRHSScore + 1).commit();
		} else {
			showToast(faceNames[0] + "\nWon");
			prefs.edit().putInt("lhs_history", currentLHSScore + 1).commit();
		}
		if (flipSound != null && flipSound.isPlaying()) {
			flipSound.stop();
			flipSound.release();
		}

		handler.sendEmptyMessageDelayed(2, 4000);

		if (dropSound != null
				&& AppPrefs.getInstance(context).getSound().equals("ON")) {
			dropSound.start();
		}
	}

	/**
	 * Bound to the looper of the thread that builds this object, so ticks posted from the timer
	 * thread update the views on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new FlipHandler(this);

	final void showTapPrompt() {
		// The toss is over, so its drop sound has played.
		if (dropSound != null) {
			dropSound.release();
		}
		views.setViewVisibility(R.id.imgv_toss, View.INVISIBLE);
		views.setViewVisibility(R.id.tv_tap2toss_widget, View.VISIBLE);
		views.setViewVisibility(R.id.imgv_settings_widget, View.GONE);
		widgetManager.updateAppWidget(widgetId, views);
	}

	final void showCoinFrame() {
		views.setViewVisibility(R.id.tv_tap2toss_widget, View.INVISIBLE);
		views.setViewVisibility(R.id.imgv_toss, View.VISIBLE);
		views.setViewVisibility(R.id.imgv_settings_widget, View.GONE);
		if (buildRotatedBitmap() != null) {
			views.setImageViewBitmap(R.id.imgv_toss, buildRotatedBitmap());
			widgetManager.updateAppWidget(widgetId, views);
		}
	}

	private SharedPreferences prefs;

	/**
	 * A coin chosen for this widget, stored under COIN_ID_<widgetId>, takes precedence over the
	 * global COIN_ID; with neither set, the bundled head and tail images are used.
	 */
	private void loadCoinData() {
		Cursor cursor = null;
		String coinId = prefs.getString(coinIdKey, "");
		String widgetCoinId = prefs.getString(coinIdKey + "_" + widgetId, "");
		if (widgetCoinId.length() != 0) {
			cursor = db.getCoin(widgetCoinId);
		} else if (coinId.length() != 0) {
			cursor = db.getCoin(coinId);
		}
		if (cursor != null) {
			loadCoinFaces(cursor);
			cursor.close();
		} else {
			loadDefaultFaces();
		}
		// The toss starts on face 0, which FlipHandler swaps out at the first edge-on frame.
		currentBitmap = faceBitmaps[0];
	}

	private void loadDefaultFaces() {
		faceBitmaps[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.head);
		faceBitmaps[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.tail);
		faceNames[0] = "Head";
		faceNames[1] = "Tail";
	}

	private Bitmap buildRotatedBitmap() {
		Bitmap output = null;
		// A zero-sized bitmap is returned untransformed; if the transform throws, null is returned
		// and showCoinFrame skips the update.
		if (currentBitmap.getWidth() > 0 && currentBitmap.getHeight() > 0) {
			try {
				output = Bitmap.createBitmap(currentBitmap, 0, 0,
						currentBitmap.getWidth(), currentBitmap.getHeight(),
						buildFlipMatrix(), false);
			} catch (Exception e) {

			}
		} else {
			output = currentBitmap;
		}
		return output;
	}

	private Matrix buildFlipMatrix() {
		// Rotate around the X axis about the pivot point
		Camera camera = new Camera();
		Matrix matrix = new Matrix();
		camera.save();
		camera.translate(0, 0, 0);
		camera.rotateX(rotation);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the camera transform and back after it centres the
		// turn on (pivotX, pivotY) instead of the top-left corner.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
		return matrix;
	}

	Bitmap[] faceBitmaps = new Bitmap[2];
	private String[] faceNames = new String[2];
	MediaPlayer dropSound;
	MediaPlayer flipSound;
	int flipCount = 1;
	int targetFlips = 10;

	private CoinDatabase db;
}
