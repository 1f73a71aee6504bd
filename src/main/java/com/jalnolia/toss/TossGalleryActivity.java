/*
 * Lists every saved coin: onCreate reads all coins from CoinDatabase into a TossListAdapter, whose
 * row listeners reach back into this activity, as DeleteCoinClickListener does through captureView
 * for its preview. A launch from the widget is marked by the from_widget extra, which skips the
 * slide transition on back. The database opened in onCreate is closed in onStop.
 */
package com.jalnolia.toss;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarito.util.AdHelper;
import com.brarito.util.CoinDatabase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class TossGalleryActivity extends Activity {

	TossGalleryActivity activity;
	private final String coinIdKey = "COIN_ID";
	SharedPreferences preferences;
	CoinDatabase coinManager;
	private ListView coinsList;
	private TextView titleText;
	/**
	 * Both are overwritten from the launching intent in onCreate; widgetId becomes -1 when the
	 * extra is absent.
	 */
	boolean fromWidget = false;
	int widgetId = 0;
	DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coins_list);

		// Images shown with these options are cached both in memory and on disk by Universal Image
		// Loader.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

		titleText = findViewById(R.id.txt_create);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu_Bold.ttf");
		titleText.setTypeface(tf);
		
		coinsList = findViewById(R.id.listView1);
		activity = this;
		coinManager = new CoinDatabase(activity);
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		ArrayList coinsData = coinManager.getAllCoins();
		coinsList.setAdapter(new TossListAdapter(this, coinsData));
		
		fromWidget = getIntent().getBooleanExtra("from_widget", false);
		widgetId = getIntent().getIntExtra("widgetId", -1);
		
		AdHelper.loadAd(activity);
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		if (!fromWidget)
			overridePendingTransition(R.anim.anim_slide_in_right,
					R.anim.anim_slide_out_right);
	}

	@Override
	protected void onStop() {

		super.onStop();
		coinManager.close();
	}

	/**
	 * Renders the view's current drawing into a new ARGB_4444 bitmap of the same size, or gives
	 * null when either side is 0, as before layout. At 2 bytes a pixel, a 720x200 row takes
	 * 288,000 bytes.
	 */
	final Bitmap captureView(View view) {
		int viewWidth = view.getWidth();
		int viewHeight = view.getHeight();
		Bitmap bm = null;
		if (view != null && viewWidth > 0 && viewHeight > 0) {
			bm = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444); 
			view.draw(new Canvas(bm));
		}
		return bm;
	}

	/**
	 * Saves the bitmap to the shared media store with the app's store page as its description,
	 * then offers it through a chooser as an image/png send. A null bitmap, or any exception, such
	 * as insertImage returning null so Uri.parse throws, shows the failure toast instead.
	 */
	final void shareBitmap(Bitmap bm, String chooserText) {
		if (bm == null) {
			Toast.makeText(activity, "Failed to share !", Toast.LENGTH_SHORT).show();
		} else {
			try {
				String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
				String imageUri = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "tap2toss_coin.png", url);
				Uri uri = Uri.parse(imageUri);

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent.setType("image/png");
				startActivity(Intent.createChooser(intent, chooserText));
			} catch (Exception e) {
				Toast.makeText(activity, "Failed to share !",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
