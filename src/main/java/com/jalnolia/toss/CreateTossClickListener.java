/*
 * Checks the new-toss form when its button is clicked. Both images must be chosen, and the titles
 * must be both filled or both empty. Only then does it pass the two bitmaps and two titles to
 * createCoin and hide the soft keyboard. Checks run in that order, so a form with no image reports
 * only the missing image.
 */
package com.jalnolia.toss;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class CreateTossClickListener implements View.OnClickListener {
	final NewTossActivity activity;

	CreateTossClickListener(NewTossActivity newTossActivity)
	{
		this.activity = newTossActivity;
	}

	public void onClick(View view)
	{
		if ((this.activity.topBitmap == null) || (this.activity.bottomBitmap == null)) {
			Toast.makeText(this.activity.activity, "Please Add image", Toast.LENGTH_SHORT).show();
		} else {
			// Titles are optional, but either both or none must be given
			if (((this.activity.topEditText.getText().toString().length() != 0) || (this.activity.bottomEditText.getText().toString().length() != 0)) && (((this.activity.topEditText.getText().toString().length() <= 0) || (this.activity.bottomEditText.getText().toString().length() <= 0)))) {
				// For example, a head title of "Yes" with an empty tail title ends here, while two
				// empty titles pass on to createCoin as empty strings.
				Toast.makeText(this.activity.activity, "Please give title for both", Toast.LENGTH_SHORT).show();
			} else {
				this.activity.createCoin(this.activity.topBitmap, this.activity.bottomBitmap, this.activity.topEditText.getText().toString(), this.activity.bottomEditText.getText().toString());
				((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.bottomEditText.getWindowToken(), 0);
			}
		}
	}
}
