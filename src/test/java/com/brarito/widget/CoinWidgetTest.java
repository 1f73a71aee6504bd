/*
 * Robolectric tests of the home-screen coin widget, driven the way the launcher and the system
 * would drive it. Setup places two widgets, checks that placing them started UpdateWidgetService,
 * and runs that service once so both views get their first state. click hands the broadcast a
 * tapped view sends to that widget's provider by hand. tap builds on click and waits for the
 * toss's toast, whose text names the winner. The tests then compare that text with the history
 * counters, the view visibilities over time and the per-widget coin preference.
 */
package com.brarito.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.jalnolia.toss.R;
import com.jalnolia.toss.TestHost;
import com.jalnolia.toss.TossGalleryActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinWidgetTest {

	/**
	 * The app's default shared preferences, where the toss history, the tapped widget list and the
	 * coin ids are read back.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Shadow of the system widget manager; it creates the widgets and gives each one's inflated
	 * view and provider instance.
	 */
	private ShadowAppWidgetManager widgets;
	/**
	 * Ids of the two widgets placed in setup; the tests tap ids[0] and use ids[1] as the untouched
	 * one.
	 */
	private int[] ids;

	@Before
	public void placeWidgets() {
		// Static app state from an earlier test must be cleared before any widget or service is
		// created.
		TestHost.reset();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Two instances let a test check that tapping one widget leaves the other unchanged.
		ids = widgets.createWidgets(CoinWidgetProvider.class, R.layout.app_widget, 2);
		// getNextStartedService consumes the recorded start, so the assert proves that placing
		// widgets alone started the update service.
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateWidgetService.class.getName(), update.getComponent().getClassName());
		// Flags 0 and start id 1 run onStartCommand once, which gives both widget views their
		// first visibilities.
		Robolectric.buildService(UpdateWidgetService.class, update).create().startCommand(0, 1);
	}

	/**
	 * Clicks a view of a widget and hands the broadcast it sends to the provider, as Android does
	 * for an explicit broadcast (Robolectric matches manifest receivers by their filters only).
	 */
	private void click(int id, int view) {
		// performClick fires the view's click action, and Robolectric only records the broadcast
		// it sends.
		widgets.getViewFor(id).findViewById(view).performClick();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last recorded broadcast belongs to this click; earlier clicks in the same test stay
		// earlier in the list.
		widgets.getAppWidgetProviderFor(id).onReceive(app, sent.get(sent.size() - 1));
	}

	/** Taps a widget's coin and waits for the toss's toast. */
	private String tap(int id) {
		// Without this reset, a toast left by an earlier tap would end the wait below at once.
		ShadowToast.reset();
		click(id, R.id.tv_tap2toss_widget);
		// waitFor runs the main looper for up to 30 seconds until a toast appears.
		TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void tapFlipsTheCoinCountsTheWinnerAndShowsThePromptAgain() {
		View widget = widgets.getViewFor(ids[0]);
		// Before any toss the settings icon is shown.
		assertEquals(View.VISIBLE, widget.findViewById(R.id.imgv_settings_widget).getVisibility());
		String result = tap(ids[0]);
		assertTrue(result, result.equals("Head\nWon") || result.equals("Tail\nWon"));
		// Exactly one counter rises: a "Tail" result adds one to rhs_history and a "Head" result
		// adds one to lhs_history.
		assertEquals(result.startsWith("Tail") ? 1 : 0, prefs.getInt("rhs_history", 0));
		assertEquals(result.startsWith("Head") ? 1 : 0, prefs.getInt("lhs_history", 0));
		// While the result is up, the tap prompt is hidden and the settings icon is gone.
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.tv_tap2toss_widget).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.imgv_settings_widget).getVisibility());

		// Idling four seconds of main looper clock runs the delayed step that puts the prompt back
		// and hides the toss image.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.tv_tap2toss_widget).getVisibility());
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.imgv_toss).getVisibility());
		// Only the tapped widget is stored, its id wrapped in commas: for id 5 the value is ",5,".
		assertEquals("," + ids[0] + ",", prefs.getString("Widgets", ""));

		// A second service run (start id 2) redraws both widgets; the tapped one keeps its
		// settings icon gone while the other still shows it.
		Robolectric.buildService(UpdateWidgetService.class).create().startCommand(0, 2);
		assertEquals(View.GONE, widgets.getViewFor(ids[0]).findViewById(R.id.imgv_settings_widget).getVisibility());
		assertEquals(View.VISIBLE, widgets.getViewFor(ids[1]).findViewById(R.id.imgv_settings_widget).getVisibility());
	}

	@Test
	public void settingsIconOpensTheCoinListForThatWidget() {
		click(ids[1], R.id.imgv_settings_widget);
		Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TossGalleryActivity.class.getName(), list.getComponent().getClassName());
		// The extras tell the coin list it was opened from a widget and which widget, here ids[1].
		assertTrue(list.getBooleanExtra("from_widget", false));
		assertEquals(ids[1], list.getIntExtra("widgetId", 0));
	}

	@Test
	public void eachWidgetTossesItsOwnCoinBeforeTheAppWideOne() {
		// Starting home first waits until the first launch has saved its coins, so coin ids "1"
		// and "2" exist.
		TestHost.startHome();
		// The first widget has no COIN_ID_<id> key and falls back to the app-wide COIN_ID "1"; the
		// second widget's own key points at coin "2".
		prefs.edit().putString("COIN_ID", "1").putString("COIN_ID_" + ids[1], "2").commit();
		String first = tap(ids[0]);
		// Each allowed pair of texts is the two face titles of the coin that widget should toss.
		assertTrue(first, first.equals("ISRO\nWon") || first.equals("Dr. APJ Abdul Kalam Sir.\nWon"));
		String second = tap(ids[1]);
		assertTrue(second, second.equals("Lion\nWon") || second.equals("Tiger\nWon"));
	}
}
