/*
 * Confirms deletion of one coin row: it deletes the coin by its coin_id in the database, removes
 * the row from the adapter's items and refreshes the list.
 */
package com.jalnolia.toss;

import android.content.DialogInterface;

import java.util.HashMap;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteCoinClickListener owner;
	private final int position;
	
	ConfirmDeleteListener(final DeleteCoinClickListener owner, final int position){
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.adapter.activity.coinManager
				.deleteCoin((String) ((HashMap) owner.adapter.items
						.get(position)).get(
								"coin_id"));

		// The database delete must run first, because it reads coin_id from the very row removed
		// here.
		owner.adapter.items
				.remove(position);

		owner.adapter.notifyDataSetChanged();
	}

}
