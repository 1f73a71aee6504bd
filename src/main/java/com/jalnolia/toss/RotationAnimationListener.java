/*
 * Listens to the animation for one coin side, chosen by isTop. On each repeat it clears the tossed
 * image, shows the tap button and hides that side's image; when the animation ends it shakes that
 * side's text with shakeXAnim.
 */
package com.jalnolia.toss;

import android.view.View;
import android.view.animation.Animation;

class RotationAnimationListener implements Animation.AnimationListener {
	final HomeTossActivity activity;
	private final boolean isTop;
	
	RotationAnimationListener(final HomeTossActivity activity, final boolean isTop){
		this.activity = activity;
		this.isTop = isTop;
	}
	
	@Override
	public void onAnimationEnd(Animation anim) {

		if (isTop)
			activity.lhsText.startAnimation(activity.shakeXAnim);
		else
			activity.rhsText.startAnimation(activity.shakeXAnim);
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
		activity.tossImage.setImageBitmap(null);
		activity.tapButton.setVisibility(View.VISIBLE);
		if (isTop)
			activity.lhsImage.setVisibility(View.GONE);
		else
			activity.rhsImage.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(Animation anim) {

	}

}
