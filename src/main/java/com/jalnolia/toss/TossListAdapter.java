/*
 * Turns a list of coin maps into gallery rows for TossGalleryActivity. The maps use the keys
 * coin_id, head_title, tail_title, head_bitmap and tail_bitmap. getView reuses each row's
 * CoinViewHolder through the view tag, fills in the titles, and loads both images by file path. It
 * then attaches share, row-tap and delete listeners bound to the current position. The row whose
 * coin_id matches the COIN_ID preference is highlighted and its delete button is hidden. The
 * listeners read items directly when clicked.
 */
package com.jalnolia.toss;

import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

class TossListAdapter extends BaseAdapter {
	final TossGalleryActivity activity;
	ArrayList items;

	public TossListAdapter(TossGalleryActivity galleryActivity, ArrayList list)
	{
		this.activity = galleryActivity;
		this.items = list;
	}

	public int getCount()
	{
		return this.items.size();
	}

	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	/**
	 * Every row reports id 0, so positions, not ids, identify items.
	 */
	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		CoinViewHolder holderObject;
		// A row is inflated only when there is no view to recycle. Its child lookups are cached
		// once in the holder and stored as the tag.
		if (convertView == null) {
			holderObject = new CoinViewHolder(this);
			convertView = this.activity.getLayoutInflater().inflate(R.layout.rowview_toss, null);
			holderObject.topImage = convertView.findViewById(R.id.imgv_head_list);
			holderObject.bottomImage = convertView.findViewById(R.id.imgv_tail_list);
			holderObject.topText = convertView.findViewById(R.id.tv_head_list);
			holderObject.bottomText = convertView.findViewById(R.id.tv_tail_list);
			holderObject.container = convertView.findViewById(R.id.ll_rowview_root);
			holderObject.shareButton = convertView.findViewById(R.id.imgv_share);
			holderObject.deleteButton = convertView.findViewById(R.id.imgv_delete);
			convertView.setTag(holderObject);
		} else {
			holderObject = ((CoinViewHolder) convertView.getTag());
		}
		holderObject.container.setDrawingCacheEnabled(true);
		holderObject.topText.setText(((CharSequence) ((HashMap) this.items.get(position)).get("head_title")));
		holderObject.bottomText.setText(((CharSequence) ((HashMap) this.items.get(position)).get("tail_title")));
		// The font is loaded from assets again on each getView call.
		Typeface font = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Ubuntu_Bold.ttf");
		holderObject.topText.setTypeface(font);
		holderObject.bottomText.setTypeface(font);
		ImageLoader.getInstance().displayImage(("file://" + Uri.parse(((String) ((HashMap) this.items.get(position)).get("head_bitmap"))).toString()), holderObject.topImage, this.activity.displayOptions);
		ImageLoader.getInstance().displayImage(("file://" + Uri.parse(((String) ((HashMap) this.items.get(position)).get("tail_bitmap"))).toString()), holderObject.bottomImage, this.activity.displayOptions);
		// New listeners are set on every bind, so a recycled row never keeps the position of the
		// item it showed before.
		holderObject.shareButton.setOnClickListener(new ShareTossClickListener(this, position, holderObject));
		holderObject.container.setOnClickListener(new TossRowClickListener(this, position));
		// Opened for a widget: only picking a coin is allowed
		if ((this.activity.fromWidget) && (this.activity.widgetId != -1)) {
			convertView.findViewById(R.id.ll_options).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.ll_options).setVisibility(View.VISIBLE);
		}
		// With no default saved, the lookup yields the string "null", which matches no row unless
		// a coin_id is that exact string.
		if (this.activity.preferences.getString("COIN_ID", "null").equals(((HashMap) this.items.get(position)).get("coin_id"))) {
			holderObject.container.setBackgroundResource(R.drawable.rowview_gallery_pressed);
			// On the default coin, DefaultCoinInfoListener replaces the delete handler and the
			// delete button is hidden.
			holderObject.deleteButton.setOnClickListener(new DefaultCoinInfoListener(this));
			holderObject.deleteButton.setVisibility(View.GONE);
		} else {
			holderObject.deleteButton.setVisibility(View.VISIBLE);
			holderObject.container.setBackgroundResource(R.drawable.sel_rowview_gallery);
			holderObject.deleteButton.setOnClickListener(new DeleteCoinClickListener(this, holderObject, position));
		}
		return convertView;
	}
}
