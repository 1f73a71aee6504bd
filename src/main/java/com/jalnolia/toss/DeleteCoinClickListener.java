/*
 * Click handler for a row's delete button: it shows a warning dialog with a snapshot of the row,
 * and Ok hands the row's position to ConfirmDeleteListener, which does the delete. Cancel only
 * closes the dialog.
 */
package com.jalnolia.toss;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class DeleteCoinClickListener implements View.OnClickListener {

	final TossListAdapter adapter;
	private final int position;
	private final CoinViewHolder holder;

	DeleteCoinClickListener(final TossListAdapter adapter, final CoinViewHolder holder, final int position) {

		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// Any exception while building or showing the dialog is swallowed, so the click then does
		// nothing.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					adapter.activity.activity);
			builder.setTitle("Warning");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage("Do you want to delete this coin?");

			ImageView preview = new ImageView(adapter.activity.activity);
			preview.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// captureView gives null when the row has no size yet, for example width 0 before
			// layout; the preview then shows a red background instead of a snapshot.
			Bitmap bm = adapter.activity.captureView(holder.container);
			if (bm != null) {
				preview.setImageBitmap(bm);
			} else {
				preview.setBackgroundColor(Color.RED);
			}

			builder.setView(preview);
			builder.setPositiveButton("Ok", new ConfirmDeleteListener(this, position));
			builder.setNegativeButton("Cancel", null);
			builder.create().show();
		} catch (Exception e) {

		}
	}
}
