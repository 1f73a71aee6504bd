/*
 * Handles a tap on a gallery row by saving that row's coin_id to preferences and then closing the
 * gallery.
 */
package com.jalnolia.toss;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import java.util.HashMap;

class TossRowClickListener implements View.OnClickListener {
	final TossListAdapter adapter;
	private final int position;

	TossRowClickListener(TossListAdapter listAdapter, int itemPosition)
	{
		this.adapter = listAdapter;
		this.position = itemPosition;
	}

	public void onClick(View view)
	{
		// Marks the row selected and asks the list to redraw before the screen closes.
		view.setSelected(true);
		this.adapter.notifyDataSetChanged();
		SharedPreferences.Editor editor;
		// In widget mode the pick is stored under COIN_ID_ plus the widget id and leaves the app
		// default unchanged. For example, widget 12 writes COIN_ID_12. The home screen is also
		// finished if its static reference is set.
		if ((this.adapter.activity.fromWidget) && (this.adapter.activity.widgetId != -1)) {
			editor = this.adapter.activity.preferences.edit();
			editor.putString(("COIN_ID_" + this.adapter.activity.widgetId), ((String) ((HashMap) this.adapter.items.get(this.position)).get("coin_id")));
			editor.commit();
			this.adapter.activity.finish();
			if (HomeTossActivity.activity != null) {
				HomeTossActivity.activity.finish();
			}
		} else {
			editor = this.adapter.activity.preferences.edit();
			// Outside a widget, the pick becomes the app-wide default and the caller gets
			// RESULT_OK.
			editor.putString("COIN_ID", ((String) ((HashMap) this.adapter.items.get(this.position)).get("coin_id")));
			editor.commit();
			// RESULT_OK is set before finish so that the calling screen receives it.
			this.adapter.activity.setResult(Activity.RESULT_OK);
			this.adapter.activity.finish();
			this.adapter.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
		}
	}
}
