/*
 * When the sliding drawer closes, restores the slide-up handle icon and shows the ad area only
 * while a network is available, hiding it otherwise.
 */
package com.jalnolia.toss;

import android.view.View;
import android.widget.SlidingDrawer;

import com.brarito.util.AdHelper;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	final HomeTossActivity activity;
	
	DrawerCloseListener(final HomeTossActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDrawerClosed() {

		activity.handleImage.setImageResource(R.drawable.sel_slide_up);
		
		if (AdHelper.isNetworkAvailable(activity))
			activity.findViewById(R.id.ll_adview).setVisibility(View.VISIBLE);
		else
			activity.findViewById(R.id.ll_adview).setVisibility(View.GONE);
	}

}
