/*
 * When the sliding drawer opens, switches the handle to the slide-down icon and hides the ad area;
 * DrawerCloseListener can show it again.
 */
package com.jalnolia.toss;

import android.view.View;
import android.widget.SlidingDrawer;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	final HomeTossActivity activity;
	
	DrawerOpenListener(final HomeTossActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened() {

		activity.handleImage.setImageResource(R.drawable.sel_slide_down);
		activity.findViewById(R.id.ll_adview).setVisibility(View.GONE);
	}

}
