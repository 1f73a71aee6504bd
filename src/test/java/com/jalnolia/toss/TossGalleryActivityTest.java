/*
 * Robolectric tests for the coin gallery screen, opened as the home screen or a widget would open
 * it. Each test starts from TestHost.reset and a running home activity, opens the gallery with an
 * intent, and reads rows through the ListView and its adapter maps. Choices are checked through
 * the default preferences and the activity result, deletions through CoinDatabase, and sharing
 * through the chooser intent, the installed media provider and toasts.
 */
package com.jalnolia.toss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarito.util.CoinDatabase;

import java.io.File;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TossGalleryActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private HomeTossActivity home;

	@Before
	public void setUp() {
		TestHost.reset();
		home = TestHost.startHome();
	}

	/**
	 * setup() creates, starts and resumes the activity, so the rows are laid out before tests read
	 * them; a null intent carries no widget extras.
	 */
	private static TossGalleryActivity open(Intent intent) {
		return Robolectric.buildActivity(TossGalleryActivity.class, intent).setup().get();
	}

	private static View row(TossGalleryActivity list, int position) {
		ListView rows = list.findViewById(R.id.listView1);
		// getChildAt counts only attached row views, so it matches the adapter position only while
		// the list sits at the top, as it does here.
		return rows.getChildAt(position);
	}

	private static HashMap item(TossGalleryActivity list, int position) {
		// Adapter items are raw maps keyed by names such as head_title, coin_id and head_bitmap.
		return (HashMap) ((ListView) list.findViewById(R.id.listView1)).getAdapter().getItem(position);
	}

	@Test
	public void listShowsEverySavedCoinNewestFirstWithBothPictures() {
		TossGalleryActivity list = open(null);
		// Newest first puts the two oldest coins, Lion then ISRO, at positions 4 and 5.
		assertEquals(6, ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals("ISRO", item(list, 5).get("head_title"));
		assertEquals("Lion", item(list, 4).get("head_title"));
		View newest = row(list, 0);
		assertEquals("Head", ((TextView) newest.findViewById(R.id.tv_head_list)).getText().toString());
		assertEquals("Tail", ((TextView) newest.findViewById(R.id.tv_tail_list)).getText().toString());
		ImageView head = newest.findViewById(R.id.imgv_head_list);
		ImageView tail = newest.findViewById(R.id.imgv_tail_list);
		// The row pictures are not bitmaps yet when setup returns, so the test polls until both
		// arrive.
		TestHost.waitFor(() -> head.getDrawable() instanceof BitmapDrawable && tail.getDrawable() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, newest.findViewById(R.id.ll_options).getVisibility());
	}

	@Test
	public void choosingACoinMakesItCurrentOnHome() {
		home.showAllCoins(null);
		// The started intent is kept and handed back below, since Robolectric matches the result
		// to its request by that intent.
		Intent started = shadowOf(home).getNextStartedActivity();
		TossGalleryActivity list = open(started);
		row(list, 2).performClick();
		assertEquals(item(list, 2).get("coin_id"), prefs.getString("COIN_ID", null));
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

		shadowOf(home).receiveResult(started, Activity.RESULT_OK, null);
		String headPath = (String) item(list, 2).get("head_bitmap");
		// Home must reload its left picture from the chosen coin's head file, which the shadow
		// bitmap records as its source path.
		assertEquals(headPath, shadowOf(((BitmapDrawable) home.lhsImage.getDrawable()).getBitmap()).getCreatedFromPath());
	}

	@Test
	public void pickForAWidgetIsKeptForThatWidget() {
		// With widget id 7 the pick is stored under COIN_ID_7 rather than COIN_ID, and the row
		// options are hidden.
		TossGalleryActivity list = open(new Intent().putExtra("from_widget", true).putExtra("widgetId", 7));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_options).getVisibility());
		row(list, 1).performClick();
		assertEquals(item(list, 1).get("coin_id"), prefs.getString("COIN_ID_7", null));
		assertNull(prefs.getString("COIN_ID", null));
		assertTrue(list.isFinishing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void deleteAsksWithTheRowPictureAndSparesTheCurrentCoin() {
		// Coin "6" is the newest, so row 0 is the current coin and has no delete icon, while row 1
		// holds coin "5".
		prefs.edit().putString("COIN_ID", "6").commit();
		TossGalleryActivity list = open(null);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.imgv_delete).getVisibility());

		row(list, 1).findViewById(R.id.imgv_delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(((BitmapDrawable) ((ImageView) shadowOf(dialog).getView()).getDrawable()).getBitmap());
		HomeTossActivityTest.click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertNull(new CoinDatabase(app).getCoin("5"));
		assertEquals(5, ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void shareSendsTheRowPictureOrToastsAFailure() {
		TestHost.MediaProvider media = TestHost.MediaProvider.install();
		TossGalleryActivity list = open(null);
		row(list, 0).findViewById(R.id.imgv_share).performClick();
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals("Head & Tail\n -- Tap 2 Toss", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The first picture given to the installed provider comes back as media id 1, and its file
		// must hold data.
		assertEquals("content://media/external/images/media/1", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertTrue(new File(media.paths.get(0)).length() > 0);

		// Once the provider is marked full, the second share must show the toast and start no
		// chooser.
		media.full = true;
		row(list, 0).findViewById(R.id.imgv_share).performClick();
		assertEquals("Failed to share !", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
