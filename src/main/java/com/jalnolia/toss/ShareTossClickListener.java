/*
 * Shares one gallery row as an image. It captures the row's container view and passes it to
 * shareBitmap with a caption built from both titles.
 */
package com.jalnolia.toss;

import android.view.View;

import java.util.HashMap;

class ShareTossClickListener implements View.OnClickListener {
	final TossListAdapter adapter;
	private final CoinViewHolder holder;
	private final int position;

	ShareTossClickListener(TossListAdapter listAdapter, int itemPosition, CoinViewHolder viewHolder)
	{
		this.adapter = listAdapter;
		this.position = itemPosition;
		this.holder = viewHolder;
	}

	public void onClick(View view)
	{
		// Any exception while building the caption or sharing ends the click without sharing.
		try {
			String shareText = ((String) ((HashMap) this.adapter.items.get(this.position)).get("head_title") + " & " + ((String) ((HashMap) this.adapter.items.get(this.position)).get("tail_title")));
			// Two empty titles give exactly " & ", so the caption drops to just the tagline.
			if (shareText.equals(" & ")) {
				shareText = "";
			}
			this.adapter.activity.shareBitmap(this.adapter.activity.captureView(this.holder.container), (shareText + "\n -- Tap 2 Toss"));
		} catch (Exception ignored) {

		}
	}
}
