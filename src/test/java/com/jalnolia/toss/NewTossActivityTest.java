/*
 * Robolectric tests of the new-coin form, NewTossActivity, and its picture crop screen,
 * PrintCoinActivity. setUp clears static state, installs the fake media store and builds the form.
 * pick taps a side, chooses camera or gallery from the dialog that opens, and returns the intent
 * that starts the crop screen. fill skips the crop screen: it sets the static croppedImage the
 * crop screen leaves behind and delivers RESULT_OK to the form. Native graphics mode lets the
 * tests read real pixels out of the cropped circle.
 */
package com.jalnolia.toss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.brarito.util.CoinDatabase;
import com.brarito.util.PrintCoinActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewTossActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Fake media store registered under the "media" authority, holding the files that camera and
	 * gallery results point to.
	 */
	private TestHost.MediaProvider media;
	private NewTossActivity form;

	@Before
	public void setUp() {
		TestHost.reset();
		media = TestHost.MediaProvider.install();
		form = Robolectric.buildActivity(NewTossActivity.class).setup().get();
	}

	/** Taps a side and picks Camera (0) or Gallery (1); gives the crop screen's intent. */
	private Intent pick(int side, int source) {
		form.findViewById(side).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		// The request code tells the sides apart: 101 for the top and 202 for the bottom.
		assertEquals(side == R.id.fl_top ? 101 : 202, started.requestCode);
		return started.intent;
	}

	/** Gives a side the picture the crop screen hands back. */
	private Bitmap fill(int side) {
		Intent crop = pick(side, 1);
		Bitmap picture = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		// The crop screen hands its picture back through this static field, and the form takes it
		// when the result arrives.
		PrintCoinActivity.croppedImage = picture;
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
		return picture;
	}

	private static ImageView cropView(PrintCoinActivity crop) {
		return crop.findViewById(R.id.CropImageView);
	}

	@Test
	public void galleryPictureIsCroppedToACircleForTheHead() throws IOException {
		Intent cropIntent = pick(R.id.fl_top, 1);
		assertEquals(PrintCoinActivity.class.getName(), cropIntent.getComponent().getClassName());
		assertTrue(cropIntent.getBooleanExtra("gallery", false));

		// On creation the crop screen opens the gallery picker for a result.
		ActivityController<PrintCoinActivity> screen = Robolectric.buildActivity(PrintCoinActivity.class, cropIntent).setup();
		Intent gallery = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// A 300x200 red picture is saved to the cache and registered in the fake store, and its
		// content address is returned as the picker's result.
		Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		File file = new File(app.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(screen.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(media.add(file.getPath())));
		// Turning the device recreates the screen: the picture stays and no picker opens again.
		PrintCoinActivity crop = screen.recreate().get();
		// The recreated screen opens no second picker.
		assertNull(shadowOf(crop).getNextStartedActivityForResult());
		// Rotating swaps the sides: 300x200 becomes 200 wide and 300 high.
		crop.findViewById(R.id.Button_rotate).performClick();
		Bitmap shown = ((BitmapDrawable) cropView(crop).getDrawable()).getBitmap();
		assertEquals(200, shown.getWidth());
		assertEquals(300, shown.getHeight());

		// Cropping finishes the screen with RESULT_OK and leaves a square as wide as the shorter
		// side, 200.
		crop.findViewById(R.id.Button_crop).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertTrue(crop.isFinishing());
		Bitmap circle = PrintCoinActivity.croppedImage;
		assertEquals(200, circle.getWidth());
		assertEquals(200, circle.getHeight());
		// The center pixel keeps the picture's red, while a corner pixel outside the circle is
		// transparent.
		assertEquals(Color.RED, circle.getPixel(100, 100));
		assertEquals(Color.TRANSPARENT, circle.getPixel(2, 2));

		// On the result, the form keeps the same bitmap object as topBitmap, hides the top hint
		// and clears the static hand-off field.
		shadowOf(form).receiveResult(cropIntent, Activity.RESULT_OK, null);
		assertSame(circle, form.topBitmap);
		assertEquals(View.INVISIBLE, form.findViewById(R.id.imgv_top_hint).getVisibility());
		assertNull(PrintCoinActivity.croppedImage);
	}

	@Test
	public void savedDefaultCoinIsStoredAndMadeCurrent() {
		fill(R.id.fl_top);
		fill(R.id.fl_bottom);
		form.topEditText.setText("Sun");
		form.bottomEditText.setText("Moon");
		form.defaultCheckBox.setChecked(true);
		// The save completes through the main looper, so the test waits for the form to finish.
		form.findViewById(R.id.btn_save).performClick();
		TestHost.waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// The saved coin becomes the current COIN_ID; in its row, column 1 holds the top title, 3
		// the bottom title, and 2 and 4 the paths of non-empty image files.
		Cursor coin = new CoinDatabase(app).getCoin(prefs.getString("COIN_ID", ""));
		assertEquals("Sun", coin.getString(1));
		assertEquals("Moon", coin.getString(3));
		assertTrue(new File(coin.getString(2)).length() > 0);
		assertTrue(new File(coin.getString(4)).length() > 0);
	}

	@Test
	public void saveNeedsBothPicturesAndBothTitlesOrNone() {
		View save = form.findViewById(R.id.btn_save);
		fill(R.id.fl_top);
		save.performClick();
		// One picture alone is refused.
		assertEquals("Please Add image", ShadowToast.getTextOfLatestToast());

		fill(R.id.fl_bottom);
		form.topEditText.setText("Sun");
		save.performClick();
		// Two pictures with only one title are refused.
		assertEquals("Please give title for both", ShadowToast.getTextOfLatestToast());

		// With both titles empty the coin is saved anyway: the form clears itself for another coin
		// instead of finishing.
		form.topEditText.setText("");
		save.performClick();
		TestHost.waitFor(() -> form.topBitmap == null);
		assertFalse(form.isFinishing());
		assertEquals(View.VISIBLE, form.findViewById(R.id.imgv_top_hint).getVisibility());
		// No home screen has run its first launch here, so this coin is the only one stored; it is
		// not made current because the default box was not checked.
		assertEquals(1, new CoinDatabase(app).getAllCoins().size());
		assertNull(prefs.getString("COIN_ID", null));
	}

	@Test
	public void cameraPictureArrivesAfterTheCropScreenIsRecreated() throws IOException {
		// Choosing the camera makes the crop screen start the camera for a result.
		ActivityController<PrintCoinActivity> screen = Robolectric.buildActivity(PrintCoinActivity.class, pick(R.id.fl_top, 0)).setup();
		Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
		// The screen is recreated before the camera answers, and it must not start the camera
		// again.
		PrintCoinActivity crop = screen.recreate().get();
		assertNull(shadowOf(crop).getNextStartedActivityForResult());
		// The crop screen reserved an entry in the fake store before starting the camera, and the
		// test now writes a 40x30 picture into that entry's file.
		try (FileOutputStream out = new FileOutputStream(media.paths.get(0))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(crop).receiveResult(camera, Activity.RESULT_OK, null);
		// The result carries no data, so the width of 40 shows the picture was read from the
		// reserved entry even after recreation.
		assertEquals(40, ((BitmapDrawable) cropView(crop).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aCoinThatCannotBeWrittenIsNotReportedAsCreated() {
		fill(R.id.fl_top);
		fill(R.id.fl_bottom);
		form.topEditText.setText("Sun");
		form.bottomEditText.setText("Moon");
		// A directory whose parent does not exist makes writing the coin's images fail.
		form.coinsDirectory = app.getFilesDir() + "/missing/coins";
		form.findViewById(R.id.btn_save).performClick();
		TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The failure is reported by toast, the typed title stays and no coin is stored.
		assertEquals("Failed to create toss", ShadowToast.getTextOfLatestToast());
		assertEquals("Sun", form.topEditText.getText().toString());
		assertEquals(0, new CoinDatabase(app).getAllCoins().size());
	}

	@Test
	public void unreadableCameraPictureWarnsAndCancelEndsTheScreen() {
		Intent cropIntent = pick(R.id.fl_bottom, 0);
		assertTrue(cropIntent.getBooleanExtra("camera", false));
		PrintCoinActivity crop = Robolectric.buildActivity(PrintCoinActivity.class, cropIntent).setup().get();
		Intent camera = shadowOf(crop).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's output address is the first entry the fake store gives out.
		assertEquals("content://media/external/images/media/1", camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());

		// No file was ever written at that entry's path, so the picture cannot be read and a
		// warning dialog opens.
		shadowOf(crop).receiveResult(camera, Activity.RESULT_OK, null);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unable to access camera image. Please try gallery.", shadowOf(warning).getMessage());
		// The warning's neutral button ends the screen with RESULT_CANCELED.
		HomeTossActivityTest.click(warning, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());

		crop = Robolectric.buildActivity(PrintCoinActivity.class, pick(R.id.fl_top, 1)).setup().get();
		// The cancel button on a gallery crop screen also ends it with RESULT_CANCELED.
		crop.findViewById(R.id.Button_cancel).performClick();
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
	}
}
