/*
 * Saves a new coin off the UI thread and then updates the form on the UI thread. doInBackground
 * writes both bitmaps as PNG files into coinsDirectory and records them with coinManager.
 * onPostExecute then either reports failure or resets the form. The saved flag is the only state
 * passed between the two steps, and it is set only after insertCoin returns. The progress dialog
 * handed in by the caller is cancelled on every path of showResult.
 */
package com.jalnolia.toss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class SaveTossTask extends AsyncTask<Void, Void, Void> {
	final NewTossActivity activity;
	private final Bitmap headBitmap;
	private final String headTitle;
	private final ProgressDialog progressDialog;
	private final Bitmap tailBitmap;
	private final String tailTitle;
	private boolean saved;

	SaveTossTask(NewTossActivity newTossActivity, Bitmap head, Bitmap tail, String headText, String tailText, ProgressDialog dialog)
	{
		this.activity = newTossActivity;
		this.headBitmap = head;
		this.tailBitmap = tail;
		this.headTitle = headText;
		this.tailTitle = tailText;
		this.progressDialog = dialog;
	}

	protected Void saveImages(Void[] params)
	{
		FileOutputStream outHead;
		FileOutputStream outTail;
		// File names are the current day, month, year, hour, minute and second digits, followed by
		// _head.png or _tail.png.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss");
		String pathHead = (this.activity.coinsDirectory + "/" + sdf.format(new Date()) + "_head.png");
		String pathTail = (this.activity.coinsDirectory + "/" + sdf.format(new Date()) + "_tail.png");
		File directory = new File(this.activity.coinsDirectory);
		// mkdir creates only the last folder, so the parents of coinsDirectory must already exist.
		if (!directory.exists() || !directory.isDirectory()) {
			directory.mkdir();
		}
		try {
			outHead = new FileOutputStream(pathHead);
			// PNG is lossless, so Bitmap.compress ignores the quality value 100 for this format.
			this.headBitmap.compress(Bitmap.CompressFormat.PNG, 100, outHead);
			outHead.close();
			outTail = new FileOutputStream(pathTail);
			this.tailBitmap.compress(Bitmap.CompressFormat.PNG, 100, outTail);
			outTail.close();
			// The coin is recorded only if both files were written. Otherwise onPostExecute
			// reports the failure and keeps the form.
			this.activity.coinManager.insertCoin(this.headTitle, pathHead, this.tailTitle, pathTail);
			this.saved = true;
		} catch (IOException e) {
			// On an IOException, saved stays false, no coin row is added, and a file written
			// before the failure stays on disk.
			e.printStackTrace();
		}
		return null;
	}

	protected void showResult(Void result)
	{
		if (!this.saved) {
			this.progressDialog.cancel();
			Toast.makeText(this.activity.activity, "Failed to create toss", Toast.LENGTH_SHORT).show();
			return;
		}
		this.activity.topEditText.setText("");
		this.activity.bottomEditText.setText("");
		// Resource id 0 clears the two preview images.
		this.activity.topImage.setImageResource(0);
		this.activity.bottomImage.setImageResource(0);
		Toast.makeText(this.activity.activity, "Toss created", Toast.LENGTH_SHORT).show();
		String coinId = this.activity.coinManager.getLastCoinId();
		// The new coin becomes the default only when the box is checked and a last id exists. The
		// screen then closes with RESULT_OK.
		if ((this.activity.defaultCheckBox.isChecked()) && (coinId != null)) {
			SharedPreferences.Editor editor = this.activity.preferences.edit();
			editor.putString("COIN_ID", coinId);
			editor.commit();
			this.progressDialog.cancel();
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
			this.activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
		} else {
			// The screen stays open for another toss. Clearing the bitmaps makes
			// CreateTossClickListener ask for new images, and the hints show again.
			this.activity.topBitmap = null;
			this.activity.bottomBitmap = null;
			this.activity.findViewById(R.id.imgv_top_hint).setVisibility(View.VISIBLE);
			this.activity.findViewById(R.id.imgv_bottom_hint).setVisibility(View.VISIBLE);
			this.activity.bottomImage.setImageBitmap(this.activity.bottomBitmap);
			this.activity.topImage.setImageBitmap(this.activity.topBitmap);
			this.progressDialog.cancel();
		}
	}

	/**
	 * doInBackground and onPostExecute only delegate to saveImages and showResult, so the work
	 * runs on the background and UI threads in that order.
	 */
	@Override
	protected Void doInBackground(Void... params)
	{
		return this.saveImages(params);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		this.showResult(result);
	}
}
