/*
 * Receives the widget's broadcasts: a tap action starts a coin toss through CoinFlipper, a
 * settings action opens the coin gallery for that widget, and a system update hands every widget
 * of this provider to UpdateWidgetService to rebind its click handlers.
 */
package com.brarito.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalnolia.toss.TossGalleryActivity;

public class CoinWidgetProvider extends AppWidgetProvider {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass turns standard widget broadcasts into calls such as onUpdate.
		super.onReceive(context, intent);
		Log.v("CoinWidgetProvider", intent.getAction());
		if (intent.getAction().equals("com.jalnolia.tap2toss")) {
			CoinFlipper flipper = new CoinFlipper(context, intent);
			flipper.startFlip();

		} else if (intent.getAction().equals("com.jalnolia.changeIcon")) {
			Intent i = new Intent(context, TossGalleryActivity.class);
			i.putExtra("widgetId", intent.getIntExtra("widgetId", 0));
			i.putExtra("from_widget", true);
			// NEW_TASK is needed because the activity is started from a receiver context rather
			// than from an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Log.w(CoinWidgetProvider.class.getSimpleName(),
				"onUpdate method called");
		int allWidgetIds[] = appWidgetManager
				.getAppWidgetIds(new ComponentName(context,
						CoinWidgetProvider.class));

		Intent updateIntent = new Intent(context.getApplicationContext(),
				UpdateWidgetService.class);
		updateIntent.putExtra("appWidgetIds", allWidgetIds);
		context.startService(updateIntent);
	}
}
