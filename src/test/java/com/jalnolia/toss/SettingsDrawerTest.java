/*
 * Robolectric tests of the settings drawer on the home screen and of what its buttons start. flip
 * presses a switch button, checks that the button stays unclickable while its change is saved,
 * waits until it is clickable again and returns its new label. handleImage reports which drawable
 * resource the drawer handle was made from. The tests cover how the drawer swaps the handle and
 * the ad area, the cycling and saving of the switches, the missing-accelerometer case, the rate
 * and share intents, and how connectivity decides whether ads show.
 */
package com.jalnolia.toss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsDrawerTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() {
		TestHost.reset();
	}

	private static String flip(HomeTossActivity home, int id) {
		Button button = home.findViewById(id);
		button.performClick();
		// The button turns unclickable at once, and becomes clickable again only once the change
		// has gone through the main looper.
		assertFalse(button.isClickable());
		TestHost.waitFor(button::isClickable);
		return button.getText().toString();
	}

	private static int handleImage(HomeTossActivity home) {
		// getCreatedFromResId gives the resource id the handle drawable was loaded from, so the
		// tests can compare it with R.drawable ids.
		return shadowOf(home.handleImage.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void drawerSwapsTheHandleAndTheAdAreaAndBackClosesIt() {
		HomeTossActivity home = TestHost.startHome();
		View adArea = home.findViewById(R.id.ll_adview);
		// Opening the drawer turns the handle to point down and hides the ad area.
		home.drawer.open();
		assertEquals(R.drawable.sel_slide_down, handleImage(home));
		assertEquals(View.GONE, adArea.getVisibility());

		// Back with the drawer open closes the drawer instead of finishing; idling a second of
		// clock lets the close complete and restores the handle and ads.
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(home.drawer.isOpened());
		assertFalse(home.isFinishing());
		assertEquals(R.drawable.sel_slide_up, handleImage(home));
		assertEquals(View.VISIBLE, adArea.getVisibility());

		// With no active network, closing the drawer keeps the ad area hidden.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.drawer.open();
		home.drawer.close();
		assertEquals(View.GONE, adArea.getVisibility());
		// Back with the drawer shut finishes the activity.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void switchesFlipToTheNextLabelAndSaveIt() {
		// The shake switch only moves when an accelerometer exists.
		TestHost.addAccelerometer();
		HomeTossActivity home = TestHost.startHome();
		// Each switch flips to its next label and saves it under its own key, for example sound ON
		// becomes OFF.
		assertEquals("OFF", flip(home, R.id.btn_soundSwitch));
		assertEquals("OFF", prefs.getString("sound", null));
		assertEquals("OFF", flip(home, R.id.btn_shakeSwitch));
		assertEquals("OFF", prefs.getString("shake", null));
		assertEquals("ON", flip(home, R.id.btn_shakeSwitch));
		// Duration cycles LONG, SHORT, MEDIUM, then LONG again.
		assertEquals("LONG", flip(home, R.id.btn_durationSwitch));
		assertEquals("SHORT", flip(home, R.id.btn_durationSwitch));
		assertEquals("MEDIUM", flip(home, R.id.btn_durationSwitch));
		assertEquals("LONG", flip(home, R.id.btn_durationSwitch));

		// A new home screen reads the saved labels back.
		HomeTossActivity next = Robolectric.buildActivity(HomeTossActivity.class).setup().get();
		assertEquals("LONG", ((Button) next.findViewById(R.id.btn_durationSwitch)).getText().toString());
		assertEquals("OFF", ((Button) next.findViewById(R.id.btn_soundSwitch)).getText().toString());
		for (int i = 0; i < 20; i++) {
			next.startToss();
			next.tossTimer.cancel();
			// LONG keeps every duration between 10 and 14.
			assertTrue(next.tossDuration >= 10 && next.tossDuration <= 14);
		}
	}

	@Test
	public void shakeSwitchStaysOffWithoutAnAccelerometer() {
		HomeTossActivity home = TestHost.startHome();
		Button shake = home.findViewById(R.id.btn_shakeSwitch);
		// Without an accelerometer the shake switch shows OFF, stays OFF when pressed, saves OFF
		// and explains why in a toast.
		assertEquals("OFF", shake.getText().toString());
		assertEquals("OFF", flip(home, R.id.btn_shakeSwitch));
		assertEquals("OFF", prefs.getString("shake", null));
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Sorry there was no accelerometer"));
	}

	@Test
	public void rateOpensTheStoreAndShareOpensAChooser() {
		HomeTossActivity home = TestHost.startHome();
		home.findViewById(R.id.btn_ratethisapp).performClick();
		// Rate first starts the store address.
		assertEquals("market://details?id=com.jalnolia.toss", shadowOf(home).getNextStartedActivity().getDataString());

		String web = "http://play.google.com/store/apps/details?id=com.jalnolia.toss";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		// Only the web address gets a handler here.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// With checkActivities on, starting an intent that no activity handles fails, so rate
		// starts the web address instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		home.findViewById(R.id.btn_ratethisapp).performClick();
		assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
		// Turned off again so the share intent below is not checked for a handler.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		home.findViewById(R.id.btn_sharethisapp).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share wraps the actual intent inside a chooser; the text it shares is the store's https
		// address.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.jalnolia.toss", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void adViewShowsOnlineAndHidesOffline() {
		HomeTossActivity home = TestHost.startHome();
		// Online, the home screen shows its ad view.
		assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Offline, a gallery screen built afterwards hides its ad view.
		TossGalleryActivity list = Robolectric.buildActivity(TossGalleryActivity.class).setup().get();
		assertEquals(View.GONE, list.findViewById(R.id.adView).getVisibility());
	}
}
