/*
 * Holds the views of one coin row so the list adapter and its click listeners can reach them; the
 * adapter is fixed at construction.
 */
package com.jalnolia.toss;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CoinViewHolder {
		
		final TossListAdapter adapter;
		LinearLayout container;
		ImageView topImage;
		ImageView bottomImage;
		TextView topText;
		TextView bottomText;
		ImageView shareButton;
		ImageView deleteButton;
		
		public CoinViewHolder(final TossListAdapter adapter){
			this.adapter = adapter;
		}
}
