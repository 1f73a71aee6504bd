/*
 * Click handler that starts a toss on the activity, the same call a detected shake makes.
 */
package com.jalnolia.toss;

import android.view.View;

class ShuffleClickListener implements View.OnClickListener{

	final HomeTossActivity activity;
	
	ShuffleClickListener(final HomeTossActivity activity){
		this.activity = activity;
	}
		
		@Override
		public void onClick(View v) {

			activity.startToss();
			
		}
	}
