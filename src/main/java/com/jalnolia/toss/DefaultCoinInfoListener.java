/*
 * Click handler that shows an info dialog saying the default coin can't be deleted, with an Ok
 * button that only closes it.
 */
package com.jalnolia.toss;

import android.app.AlertDialog;
import android.view.View;

class DefaultCoinInfoListener implements View.OnClickListener {
	final TossListAdapter adapter;
	
	DefaultCoinInfoListener(final TossListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		// The dialog is built on the gallery activity reached through the adapter, since a dialog
		// needs an Activity context.
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity.activity);
		builder.setTitle("Info");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("You can't delete the default coin.");
		builder.setNeutralButton("Ok", null);
		builder.create().show();
	}

}
