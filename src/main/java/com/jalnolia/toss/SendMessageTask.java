/*
 * Timer task that, on each run, posts an empty message with what 1 to the activity's
 * updateHandler.
 */
package com.jalnolia.toss;

import java.util.TimerTask;

class SendMessageTask extends TimerTask {
	
		final HomeTossActivity activity;
		
		SendMessageTask(final HomeTossActivity activity){
			this.activity = activity;
		}
		
		public void run()
		{
			activity.updateHandler.sendEmptyMessage(1);
		}
	}
