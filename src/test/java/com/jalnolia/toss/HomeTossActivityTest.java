/*
 * Robolectric tests of the main toss screen, HomeTossActivity, reading its package-visible fields
 * such as tossing, tossCount, tossDuration and its views directly. Each test starts from
 * TestHost.reset, and most from TestHost.startHome, which waits until the first launch has saved
 * its coins. toss presses the tap button and runs the main looper until the toss ends; winners are
 * read back from the lhs_history and rhs_history counters. The launch-dialog tests use launch,
 * which builds a fresh activity each call, so every call counts as one more app launch.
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
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.brarito.util.CoinDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomeTossActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() {
		TestHost.reset();
	}

	/**
	 * tossing must already be true right after the click, so the toss starts synchronously; the
	 * wait then drives it to its end.
	 */
	private static void toss(HomeTossActivity home) {
		home.tapButton.performClick();
		assertTrue(home.tossing);
		TestHost.waitFor(() -> !home.tossing);
	}

	/**
	 * Returns the Bitmap object itself, so callers can use assertSame to check identity; the cast
	 * holds only while the view shows a BitmapDrawable.
	 */
	private static Object bitmapOf(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void startShowsBundledFacesAndSavesSixCoins() {
		HomeTossActivity home = TestHost.startHome();
		// The faces shown are the very bitmaps held in coinBitmaps[0] and coinBitmaps[1].
		assertSame(home.coinBitmaps[0], bitmapOf(home.lhsImage));
		assertSame(home.coinBitmaps[1], bitmapOf(home.rhsImage));
		// After the first launch the coin database holds six coins.
		assertEquals(6, new CoinDatabase(app).getAllCoins().size());
	}

	@Test
	public void tapTossStampsAndCountsTheWinner() {
		HomeTossActivity home = TestHost.startHome();
		toss(home);
		// Messages the timer queued before it stopped may still turn the coin, so the winner is
		// read from the history that showResult counted.
		boolean rhsWon = prefs.getInt("rhs_history", 0) == 1;
		// One toss adds exactly one to the two counters together.
		assertEquals(1, prefs.getInt("rhs_history", 0) + prefs.getInt("lhs_history", 0));
		// When rhs_history counted, lhsText reads "Tail\nWon"; otherwise rhsText reads
		// "Head\nWon".
		assertEquals(rhsWon ? "Tail\nWon" : "Head\nWon", (rhsWon ? home.lhsText : home.rhsText).getText().toString());
		// Two seconds of main looper clock later, the tap button is back and the image on the same
		// side as that text is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, home.tapButton.getVisibility());
		assertEquals(View.GONE, (rhsWon ? home.lhsImage : home.rhsImage).getVisibility());
	}

	@Test
	public void aNewTossReleasesTheLastTossSounds() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records the shadow of every MediaPlayer created from here on, in creation order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		HomeTossActivity home = TestHost.startHome();
		toss(home);
		toss(home);
		// Two tosses create four players, two per toss.
		assertEquals(4, players.size());
		// The first toss's two players have reached END by the time the second toss runs, while
		// the second toss's first player has not.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
		assertTrue(players.get(2).getState() != ShadowMediaPlayer.State.END);
	}

	@Test
	public void theParityOfTossCountPicksTheWinner() {
		HomeTossActivity home = TestHost.startHome();
		// showResult can be called directly: an even count of 4 writes "Tail\nWon" on lhsText, and
		// an odd count of 5 writes "Head\nWon" on rhsText.
		home.tossCount = 4;
		home.showResult();
		assertEquals("Tail\nWon", home.lhsText.getText().toString());
		home.tossCount = 5;
		home.showResult();
		assertEquals("Head\nWon", home.rhsText.getText().toString());
		// Each call counted one win, one on each side.
		assertEquals(1, prefs.getInt("rhs_history", 0));
		assertEquals(1, prefs.getInt("lhs_history", 0));
	}

	@Test
	public void aLeadOfFourBiasesTheDurationAndThreeDoesNot() {
		HomeTossActivity home = TestHost.startHome();
		// A lead of four on lhs_history (rhs_history is 0) makes every duration an even value
		// between 7 and 12.
		prefs.edit().putInt("lhs_history", 4).commit();
		boolean anyOdd = false;
		for (int i = 0; i < 30; i++) {
			home.startToss();
			// Cancelling stops the timer startToss started, so only the chosen duration is
			// examined and the next call starts fresh.
			home.tossTimer.cancel();
			assertTrue(home.tossDuration >= 7 && home.tossDuration <= 12);
			assertEquals(0, home.tossDuration % 2);
		}
		// With a lead of three, at least one odd duration must appear within 30 tries, which shows
		// the bias is off.
		prefs.edit().putInt("lhs_history", 3).commit();
		for (int i = 0; i < 30; i++) {
			home.startToss();
			home.tossTimer.cancel();
			anyOdd |= home.tossDuration % 2 == 1;
		}
		assertTrue(anyOdd);
	}

	@Test
	public void shakeTossesOnlyWhenShakeIsOnAndTheDrawerShut() {
		Sensor accelerometer = TestHost.addAccelerometer();
		HomeTossActivity home = TestHost.startHome();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The info dialog is showing, so the test can check below that a counted shake closes it.
		home.showInfoDialog();

		// A reading of 17 is below what counts as a shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 17 }).build());
		assertFalse(home.tossing);

		// With the drawer open, even a reading of 18 does not toss.
		home.drawer.open();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 18 }).build());
		assertFalse(home.tossing);
		home.drawer.close();

		// With the shake preference OFF, a reading of 18 does not toss.
		prefs.edit().putString("shake", "OFF").commit();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 18 }).build());
		assertFalse(home.tossing);

		prefs.edit().putString("shake", "ON").commit();
		// With shake ON and the drawer shut, a negative reading of 18 counts: it tosses, marks the
		// gesture as used and closes the info dialog.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, -18 }).build());
		assertTrue(home.tossing);
		assertTrue(prefs.getBoolean("shake_gesture_used", false));
		assertFalse(home.infoDialog.isShowing());
		// Lets the toss end before the test finishes.
		TestHost.waitFor(() -> !home.tossing);
	}

	@Test
	public void sameFaceCoinAsksToChangeTheCoin() {
		HomeTossActivity home = TestHost.startHome();
		// Finds the coin whose head title matches and makes its id the current COIN_ID.
		for (Object coin : new CoinDatabase(app).getAllCoins())
			if ("ISRO".equals(((HashMap) coin).get("head_title")))
				prefs.edit().putString("COIN_ID", (String) ((HashMap) coin).get("coin_id")).commit();
		// Opens the coin list, then hands RESULT_OK back to home, so home loads the coin just made
		// current.
		home.showAllCoins(null);
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);

		// That coin's toss asks the "Hypothetical Toss" question and counts no winner.
		toss(home);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hypothetical Toss", shadowOf(dialog).getTitle());
		assertEquals(0, prefs.getInt("rhs_history", 0) + prefs.getInt("lhs_history", 0));
		// The positive answer opens a menu whose second item is "Coins List"; its first item
		// starts NewTossActivity.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Coins List", shadowOf(menu).getItems()[1]);
		shadowOf(menu).clickOnItem(0);
		assertEquals(NewTossActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		toss(home);
		// The negative answer clears the toss image's bitmap and shows the tap button again.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(bitmapOf(home.tossImage));
		assertEquals(View.VISIBLE, home.tapButton.getVisibility());
	}

	/**
	 * Clicks a dialog button, then idles the main looper so the dismissal and any work it posted
	 * run before the caller asserts; NewTossActivityTest uses it as well.
	 */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog launch() {
		// Clearing the recorded dialogs means a null result shows that this launch opened none.
		ShadowAlertDialog.reset();
		// setup runs create, start and resume, and each build counts as one launch.
		Robolectric.buildActivity(HomeTossActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rateDialogComesFromTheThirdLaunchOnceThreeDaysPassed() {
		// images_not_moved false is the state startHome waits for; two stored launches and a first
		// launch two days ago set up the next launch.
		prefs.edit().putBoolean("images_not_moved", false).putLong("launch_count", 2)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 2 * 86400000L).commit();
		// Two days is too soon, so no dialog shows.
		assertNull(launch());
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3 * 86400000L).commit();
		// After three days the rate dialog shows; neutral leaves dontshowagain false, so it can
		// come back.
		click(launch(), DialogInterface.BUTTON_NEUTRAL);
		assertFalse(prefs.getBoolean("dontshowagain", false));
		// The negative answer sets dontshowagain, and the next launch shows nothing.
		click(launch(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs.getBoolean("dontshowagain", false));
		assertNull(launch());
		assertEquals(5, prefs.getLong("launch_count", 0));

		prefs.edit().putBoolean("dontshowagain", false).commit();
		AlertDialog rate = launch();
		// Once dontshowagain is cleared, the rate dialog returns; its positive answer sets the
		// flag and opens the store page.
		assertEquals("Rate Tap 2 Toss", shadowOf(rate).getTitle());
		click(rate, DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("dontshowagain", false));
		assertEquals("market://details?id=com.jalnolia.toss",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void shakeInfoComesEveryFifthLaunchUntilGotIt() {
		// The shake info needs an accelerometer to show at all.
		TestHost.addAccelerometer();
		// With the stored count at 3, the first launch shows nothing and the second shows "Info";
		// its positive answer does not stop it coming back.
		prefs.edit().putBoolean("images_not_moved", false).putLong("launch_count", 3).commit();
		assertNull(launch());
		AlertDialog info = launch();
		assertEquals("Info", shadowOf(info).getTitle());
		click(info, DialogInterface.BUTTON_POSITIVE);
		// From a count of 9 the next launch shows it again; the negative answer sets
		// shake_gesture_used.
		prefs.edit().putLong("launch_count", 9).commit();
		info = launch();
		click(info, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs.getBoolean("shake_gesture_used", false));
		// With the gesture marked as used, a launch from 14 shows no info.
		prefs.edit().putLong("launch_count", 14).commit();
		assertNull(launch());
	}
}
