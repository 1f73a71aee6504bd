package com.jalnolia.toss;

import android.view.View;

class AddTailClickListener implements View.OnClickListener {
	final NewTossActivity activity;

	AddTailClickListener(NewTossActivity newTossActivity)
	{
		this.activity = newTossActivity;
	}

	public void onClick(View view)
	{
		// Tail picks use their own request code so their results differ from head picks.
		NewTossActivity.openPickerDialog(this.activity, this.activity.requestTail);
	}
}
