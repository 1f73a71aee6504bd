package com.jalnolia.toss;

import android.view.View;

class AddHeadClickListener implements View.OnClickListener {
	final NewTossActivity activity;

	AddHeadClickListener(NewTossActivity newTossActivity)
	{
		this.activity = newTossActivity;
	}

	public void onClick(View view)
	{
		// Head picks use their own request code so their results differ from tail picks.
		NewTossActivity.openPickerDialog(this.activity, this.activity.requestHead);
	}
}
