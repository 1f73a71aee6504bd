/*
 * Rebinds the click handlers of every widget of CoinWidgetProvider. Each widget gets a tap
 * broadcast carrying its own id. Widgets not yet listed in the tapped-widgets preference also get
 * a settings broadcast, while listed ones have the settings icon hidden. The service does one pass
 * over all widgets and then stops itself.
 */
package com.brarito.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.jalnolia.toss.R;

public class UpdateWidgetService extends Service {
	private SharedPreferences prefs;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(UpdateWidgetService.class.getSimpleName(), "Called");

		int[] appWidgetIds;

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(getApplicationContext());
		// The ids are looked up here rather than read from the starting intent's extras.
		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				getApplicationContext(), CoinWidgetProvider.class));

		Log.w(UpdateWidgetService.class.getSimpleName(), "From Intent"
				+ String.valueOf((appWidgetIds.length)));
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String tappedWidgetIds = prefs.getString("Widgets", "");
		for (int widgetId : appWidgetIds) {
			RemoteViews views = new RemoteViews(getApplicationContext()
					.getPackageName(), R.layout.app_widget);
			Intent tapIntent = new Intent(getApplicationContext(),
					CoinWidgetProvider.class);
			tapIntent.setAction("com.jalnolia.tap2toss");
			tapIntent.putExtra("appWidgetIds", appWidgetIds);
			Log.v("widgetId service", String.valueOf(widgetId));
			tapIntent.putExtra("widgetId", widgetId);
			// Using the widget id as request code keeps one PendingIntent per widget, since extras
			// alone do not make intents distinct; FLAG_UPDATE_CURRENT refreshes the stored extras.
			PendingIntent tapPendingIntent = PendingIntent.getBroadcast(
					getApplicationContext(), widgetId, tapIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.tv_tap2toss_widget,
					tapPendingIntent);

			// The settings button stays only on widgets that have not been tapped yet
			if (!tappedWidgetIds.contains("," + widgetId + ",")) {
				Intent settingsIntent = new Intent(getApplicationContext(),
						CoinWidgetProvider.class);
				settingsIntent.setAction("com.jalnolia.changeIcon");
				settingsIntent.putExtra("appWidgetIds", appWidgetIds);
				settingsIntent.putExtra("widgetId", widgetId);

				// This intent shares its request code with the tap intent but has a different
				// action, so the two PendingIntents stay separate.
				PendingIntent settingsPendingIntent = PendingIntent.getBroadcast(
						getApplicationContext(), widgetId, settingsIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.imgv_settings_widget,
						settingsPendingIntent);
			} else {
				views.setViewVisibility(R.id.imgv_settings_widget, View.GONE);
			}

			appWidgetManager.updateAppWidget(widgetId, views);
		}
		stopSelf();
		super.onStart(intent, startId);
	}

}
