/*
 * Runs the main coin-toss screen: it loads the chosen coin's two face images, starts a timed toss
 * on tap or shake, then shows which face won and records the tally in shared preferences. onCreate
 * wires views, fonts, the accelerometer listener, drawer listeners and the preference-backed
 * switches, then loads the current coin and may show a rate or info dialog. startToss picks a
 * random duration, nudged by the stored win counts, and schedules SendMessageTask on a fresh
 * Timer; showResult uses the parity of tossCount to pick the winner, animates, plays the drop
 * sound and bumps that side's count. The resumed flag, set in onResume and cleared in onPause,
 * gates every sound. The tossing flag blocks the gallery and create screens mid-toss.
 */
package com.jalnolia.toss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.brarito.util.AdHelper;
import com.brarito.util.AppPrefs;
import com.brarito.util.CoinDatabase;
import com.brarito.util.FlipAnimation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;

public class HomeTossActivity  extends Activity implements View.OnClickListener
{
	/**
	 * Used as the Context for the database, preferences, toasts and MediaPlayer.create calls, so
	 * those calls need it non-null.
	 */
	public static Activity activity;

	/**
	 * Slot 0 holds the first face and slot 1 the second; coinNames is parallel, and
	 * loadCoinsFromCursor or loadDefaultCoins always fills both slots together.
	 */
	Bitmap[] coinBitmaps = new Bitmap[2];
	private String[] coinNames = new String[2];
	private String coinsDirectory;
	/**
	 * True only for the exact name pair that saveCoinImages stores for its first asset pair;
	 * showResult then shows a dialog instead of a winner.
	 */
	private boolean sameFaces;

	SlidingDrawer drawer;
	ImageView handleImage;
	
	SharedPreferences prefs;
	/**
	 * Preference key for the selected coin's id; a missing or empty value makes loadCurrentCoins
	 * use the built-in faces.
	 */
	private final String coinIdKey = "COIN_ID";
	
	private Button rateButton;
	private Button shareButton;
	
	private Button soundSwitch;
	private Button shakeSwitch;
	private Button durationSwitch;

	AlertDialog infoDialog;

	int tossCenterX;
	int tossCenterY;

	/**
	 * startToss resets tossCount, fromDegrees and toDegrees to these starting values before every
	 * toss, and showResult reads tossCount's parity.
	 */
	int tossCount = 1;
	/**
	 * Kept from the last toss, or this initial 10, when the duration setting matches none of
	 * SHORT, MEDIUM or LONG.
	 */
	int tossDuration = 10;
	int fromDegrees = 0;
	int toDegrees = 1;

	boolean tossing = false;

	/**
	 * Sounds play only while this is true, so a toss finishing in the background stays silent.
	 */
	private boolean resumed = false;

	private MediaPlayer swingPlayer;
	private MediaPlayer dropPlayer;

	ImageView tossImage;
	ImageView lhsImage;
	ImageView rhsImage;
	Button tapButton;
	TextView lhsText;
	TextView rhsText;

	private final String tapText = "Tap 2 Toss";

	Animation shakeXAnim;
	private Animation shakeAnim;


	// the code for integrating with shake events 
	SensorManager sensorManager;
	float shakeAccel;
	float lastAccel;
	float currentAccel;

	private final SensorEventListener shakeListener = new ShakeDetector(this);

	/**
	 * Replaced by startToss on each toss; onBackPressed cancels the current one.
	 */
	Timer tossTimer = new Timer();


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		drawer = findViewById(R.id.slidingDrawer1);
		handleImage = findViewById(R.id.handle);

		soundSwitch = findViewById(R.id.btn_soundSwitch);
		shakeSwitch = findViewById(R.id.btn_shakeSwitch);
		durationSwitch = findViewById(R.id.btn_durationSwitch);
		rateButton = findViewById(R.id.btn_ratethisapp);
		shareButton = findViewById(R.id.btn_sharethisapp);

		// The static reference is set before CoinDatabase and the preferences are built from it.
		// onDestroy clears it again.
		HomeTossActivity.activity = this;
		coinStore = new CoinDatabase(activity);

		prefs = PreferenceManager.getDefaultSharedPreferences(activity);

		// code to integrate with shake events
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// With no accelerometer the shake setting is forced to OFF here, before the switch label
		// is read from it further down.
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
		{
			Toast.makeText(activity, 
					"Sorry there was no accelerometer sensor found in your device.\n So Shake to toss will not work", 
					Toast.LENGTH_LONG).show();
			AppPrefs.getInstance(activity).setShake("OFF");
		} else
		{
			this.sensorManager.registerListener(this.shakeListener,
					this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
			// The readings start as a device at rest: both values equal gravity and shakeAccel is
			// zero.
			shakeAccel = 0.0f;
			currentAccel = SensorManager.GRAVITY_EARTH;
			lastAccel = SensorManager.GRAVITY_EARTH;
		}

		tossImage = findViewById(R.id.imgv_toss);
		tapButton = findViewById(R.id.tv_tap2toss);
		lhsImage = findViewById(R.id.imgv_lhs);
		rhsImage = findViewById(R.id.imgv_rhs);
		lhsText = findViewById(R.id.tv_lhs);
		rhsText = findViewById(R.id.tv_rhs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			lhsText.setRotation(-45);
			rhsText.setRotation(-45);
		}
		// startToss replaces these with half of tossImage's measured width and height.
		tossCenterX = 200;
		tossCenterY = 200;

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/stamp_font.TTF");
		lhsText.setTypeface(font);
		rhsText.setTypeface(font);

		font = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu_Bold.ttf");
		tapButton.setTypeface(font);
		((TextView) findViewById(R.id.tv_duration)).setTypeface(font);
		((TextView) findViewById(R.id.tv_shake_gesture)).setTypeface(font);
		((TextView) findViewById(R.id.like_this_app)).setTypeface(font);
		((TextView) findViewById(R.id.share_this_app)).setTypeface(font);
		((TextView) findViewById(R.id.tv_sound)).setTypeface(font);

		shakeSwitch.setTypeface(font);
		durationSwitch.setTypeface(font);
		rateButton.setTypeface(font);
		shareButton.setTypeface(font);
		soundSwitch.setTypeface(font);

		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_shake);
		shakeXAnim = AnimationUtils.loadAnimation(this, R.anim.anim_shake_x);

		coinsDirectory = getFilesDir().getAbsolutePath() + "/" + "coins";
		// The flag defaults to true, so a first run starts ImageMoveThread to copy the bundled
		// coin images into coinsDirectory.
		if (prefs.getBoolean("images_not_moved", true))
		{
			new ImageMoveThread(this).start();
		}

		tapButton.setOnClickListener(new ShuffleClickListener(this));


		drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));



		// Each switch shows the stored setting string as is, such as "ON" or "SHORT".
		soundSwitch.setText(AppPrefs.getInstance(this).getSound());
		shakeSwitch.setText(AppPrefs.getInstance(this).getShake());
		durationSwitch.setText(AppPrefs.getInstance(this).getDuration());
		// Runs after every view is found, because it writes to the lhs and rhs images and texts.
		loadCurrentCoins();

		// This must run before the launch_count check below, which reads the count it has just
		// raised: on the fifth launch the count becomes 5 and 5 % 5 == 0. Once "dontshowagain" is
		// set, the count stops growing, so the check sees the same value on every launch.
		showRateDialogIfDue();
		if (prefs.getLong("launch_count", 0) % 5 == 0)
		{
			if (AppPrefs.getInstance(this).getShake().equals("ON") && !AppPrefs.getInstance(this).isShakeGestureUsed())
			{
				showInfoDialog();
			}
		}
		AdHelper.loadAd(this);
	}


	@SuppressLint("HandlerLeak")
	Handler tossHandler = new ImageSwapHandler(this);


	/**
	 * Paired with tailImages by index; saveCoinImages loops up to tailImages.length, so both
	 * arrays must keep the same length.
	 */
	private String headImages[] = new String[] {
			"images/apj_head.png",
			"images/wild_head.png", 
			"images/sachin_head.png", 
			"images/5_head.png", 
			"images/2_head.png",
			"images/1_head.png",
	};
	private String tailImages[] = new String[] {
			"images/apj_tail.png", 
			"images/wild_tail.png",
			"images/sachin_tail.png",
			"images/5_tail.png",
			"images/2_tail.png", 
			"images/1_tail.png", 
	};

	@SuppressLint("SimpleDateFormat")
	final void saveCoinImages()
	{
		int index;
		Bitmap head;
		Bitmap tail;

		// Each pair is decoded, written as two PNG files and stored as one coin row.
		for (index=0; index < tailImages.length; index++)
		{
			String headAsset = headImages[index];
			String tailAsset = tailImages[index];

			head = loadAssetBitmap(headAsset);
			tail = loadAssetBitmap(tailAsset);

			FileOutputStream out;
			try
			{
				// For example, index 2 gives "<coinsDirectory>/2_head.png" and
				// "<coinsDirectory>/2_tail.png".
				String headFilePath = coinsDirectory + "/" + index + "_head" + ".png";
				String tailFilePath = coinsDirectory + "/" + index + "_tail" + ".png";

				File coinFiles = new File(coinsDirectory);

				// Creates the directory on the first pass; later passes find it in place.
				if (!(coinFiles.exists() && coinFiles.isDirectory()))
					coinFiles.mkdir();

				out = new FileOutputStream(headFilePath);
				head.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();

				out = new FileOutputStream(tailFilePath);
				tail.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();

				// Index 0 and 1 get their own face names; every later pair is stored as "Head" and
				// "Tail".
				if (index == 0)
					coinStore.insertCoin("ISRO", 
							headFilePath, 
							"Dr. APJ Abdul Kalam Sir.",
							tailFilePath);
				else if (index == 1)
					coinStore.insertCoin("Lion", 
							headFilePath, 
							"Tiger",
							tailFilePath);
				else
					coinStore.insertCoin("Head", 
							headFilePath, 
							"Tail",
							tailFilePath);

			} 
			catch (Exception e)
			{
				// A failure on one pair is only logged, and the loop goes on to the next pair.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads a bundled asset by path into a Bitmap; a failed open is only logged, and decoding
	 * still runs afterwards.
	 */
	public Bitmap loadAssetBitmap(String asset)
	{
		AssetManager am = this.getAssets();
		InputStream is = null;
		try
		{
			is = am.open(asset);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return BitmapFactory.decodeStream(is);
	}

	private CoinDatabase coinStore;

	private void loadCurrentCoins()
	{
		// An empty id skips the database lookup, and a null cursor from getCoin also falls back to
		// the default faces.
		String coinId = prefs.getString(coinIdKey, "");
		Cursor c = null;

		if (coinId.length() > 0)
		{
			c = coinStore.getCoin(coinId);
		}

		if (c != null)
		{
			loadCoinsFromCursor(c);
			c.close();
		}
		else
			loadDefaultCoins();

		// Whichever source loaded the coin, both faces are shown with the result labels cleared.
		lhsImage.setImageBitmap(coinBitmaps[0]);
		rhsImage.setImageBitmap(coinBitmaps[1]);
		lhsText.setText("");
		rhsText.setText("");
		lhsImage.setVisibility(View.VISIBLE);
		rhsImage.setVisibility(View.VISIBLE);

	}

	private void loadCoinsFromCursor(Cursor c)
	{
		// Column 1 is the first face's name and column 2 its image path; columns 3 and 4 hold the
		// same for the second face.
		String head = c.getString(2);
		String tail = c.getString(4);
		if (c.getString(1) != null && head != null && c.getString(3) != null && tail != null)
		{
			// Both image files must still exist on disk; if either is gone, or any column is null,
			// the built-in faces are used.
			if (new File(head).exists() && new File(tail).exists())
			{
				coinBitmaps[0] = BitmapFactory.decodeFile(c.getString(2));
				coinBitmaps[1] = BitmapFactory.decodeFile(c.getString(4));
				coinNames[0] = c.getString(1);
				coinNames[1] = c.getString(3);
				sameFaces = coinNames[0].equals("ISRO") && coinNames[1].equals("Dr. APJ Abdul Kalam Sir.");
			}
			else
				loadDefaultCoins();
		}
		else
			loadDefaultCoins();
	}

	private void loadDefaultCoins()
	{
		coinBitmaps[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.head);
		coinBitmaps[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.tail);
		coinNames[0] = "Head";
		coinNames[1] = "Tail";
		sameFaces = false;
	}
	/**
	 * Only while "dontshowagain" is false: it counts this launch and records the first-launch time
	 * once, then shows the rate dialog.
	 */
	private void showRateDialogIfDue()
	{
		if (!prefs.getBoolean("dontshowagain", false))
		{			
			SharedPreferences.Editor editor = prefs.edit();
			Long launch_count = prefs.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);

			Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
			if (date_firstLaunch == 0)
			{
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}			
			// The count and the first-launch time are committed before the dialog decision, so
			// they persist even when no dialog shows.
			editor.commit();

			// Wait at least 3 launches and 3 days before opening
			if (launch_count >= 3)
			{
				// Three days is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int
				// before being added to the long timestamp.
				if (System.currentTimeMillis() >= date_firstLaunch + 
						(3 * 24 * 60 * 60 * 1000))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Rate Tap 2 Toss");
					builder.setMessage("If you enjoy using Tap 2 Toss, please take a moment to rate it. Thanks for your support!");
					builder.setPositiveButton("Rate Now",new RateDialogListener(this));

					// A null listener just closes the dialog; the next launch checks again with a
					// higher count.
					builder.setNeutralButton("Remind me later", null);
					builder.setNegativeButton("No, thanks",
							new DontShowAgainListener(this));
					builder.create().show();
				}
			}
		}
	}
	/**
	 * The dialog is kept in infoDialog so ConfirmClickListener can reach it.
	 */
	protected void showInfoDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("You can also toss your icon by shaking your device vertically.");
		builder.setPositiveButton("Show me later", null);
		builder.setNegativeButton("OK, got it", new ConfirmClickListener(this)) ;
		infoDialog = builder.create();
		infoDialog.show();
	}

	@SuppressLint("HandlerLeak")
	Handler updateHandler = new RotateHandler(this);

	/**
	 * Each pressed view must be a Button, since it is cast and handed to TimerController.
	 */
	@Override
	public void onClick(View v) {
		new TimerController(this, (Button) v);
	}

	final void startToss()
	{
		try
		{
			// Drops pending what==1 messages from an earlier toss so they cannot reach this one.
			tossHandler.removeMessages(1);
			tapButton.setClickable(false);
			// The centre is measured here, when the view is laid out, instead of using the values
			// set in onCreate.
			tossCenterX = tossImage.getWidth() / 2;
			tossCenterY = tossImage.getHeight() / 2;
			((View)rhsImage.getParent()).clearAnimation();
			((View)lhsImage.getParent()).clearAnimation();
			// A new Timer is needed for each toss because a cancelled Timer cannot schedule tasks
			// again. The last one is cancelled first, so that its thread ends.
			tossTimer.cancel();
			tossTimer = new Timer();
			fromDegrees = 0;
			toDegrees = 1;
			tossCount = 1;
			Random r = new Random();
			int rhs = prefs.getInt("rhs_history", 0);
			int lhs = prefs.getInt("lhs_history", 0);

			// Worked example: rhs = 6 and lhs = 2 give a lead of 4, which is more than 3, so the
			// bias applies; rhs = 5 and lhs = 2 give a lead of 3, so it does not.
			boolean rhs_bias = rhs > lhs;
			boolean lhs_bias = lhs > rhs;
			boolean history_bias = rhs != lhs &&
					(rhs_bias ? rhs - lhs : (lhs_bias ? lhs - rhs : 0)) > 3;
					// Ranges from nextInt(5): SHORT gives 3 to 7, MEDIUM 7 to 11, LONG 10 to 14,
					// before the bias adds at most 1.
					if (AppPrefs.getInstance(this).getDuration().equals("SHORT"))
						tossDuration = r.nextInt(5) + 3;
					else if (AppPrefs.getInstance(this).getDuration().equals("MEDIUM"))
						tossDuration = r.nextInt(5) + 7;
					else if (AppPrefs.getInstance(this).getDuration().equals("LONG"))
						tossDuration = r.nextInt(5) + 10;
					// An even duration makes rhs win. When rhs leads, only an even duration grows,
					// so it ends odd; when lhs leads, only an odd one grows, so it ends even (e.g. 7
					// becomes 8).
					if (history_bias)
					{
						boolean is_toss_even = tossDuration % 2 == 0;
						if (rhs_bias && is_toss_even)
							tossDuration += 1;
						else if (lhs_bias && !is_toss_even)
							tossDuration += 1;
					}

					tossing = true;

					// The last toss's players are released before new ones are made.
					if (swingPlayer != null)
						swingPlayer.release();
					swingPlayer = null;

					// The looping swing sound runs until showResult or onPause stops it.
					if (resumed && AppPrefs.getInstance(this).getSound().equals("ON"))
					{
						swingPlayer = MediaPlayer.create(activity, R.raw.coin_swing);
						swingPlayer.setLooping(true);
						swingPlayer.start();
					}

					if (dropPlayer != null)
						dropPlayer.release();
					// The drop player is made even with sound off; showResult only starts it when
					// sound is ON and the activity is resumed.
					dropPlayer = MediaPlayer.create(activity, R.raw.coin_drop1);

					lhsImage.setImageBitmap(coinBitmaps[0]);
					rhsImage.setImageBitmap(coinBitmaps[1]);
					lhsText.setText("");
					rhsText.setText("");
					tapButton.setVisibility(View.INVISIBLE);
					tossImage.setImageBitmap(coinBitmaps[0]);
					tossImage.setVisibility(View.VISIBLE);
					lhsImage.setVisibility(View.VISIBLE);
					rhsImage.setVisibility(View.VISIBLE);

					// Runs SendMessageTask at once and then every millisecond on the timer's own
					// thread.
					tossTimer.schedule(new SendMessageTask(this), 0, 1);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * When both faces carry the same name pair, a non-cancelable dialog appears and no win is
	 * counted; otherwise the parity of tossCount picks the side.
	 */
	final void showResult() {
		if (sameFaces)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Hypothetical Toss");
			builder.setMessage("It is hard to see the result of a coin toss which has same face on both sides.");
			builder.setPositiveButton("Change Coin", new DialogCancelListener(this));
			builder.setNegativeButton("Cancel", new ResetImageListener(this));

			AlertDialog alertDialog  = builder.create();
			alertDialog.setCancelable(false);
			alertDialog.show();

			if (swingPlayer != null && swingPlayer.isPlaying())
				swingPlayer.stop();
			if (resumed && AppPrefs.getInstance(this).getSound().equals("ON"))
			{
				if (dropPlayer != null)
					dropPlayer.start();
			}

		} else
		{
			if (swingPlayer != null && swingPlayer.isPlaying())
				swingPlayer.stop();

			// For example, tossCount 8 gives rhsWon and tossCount 7 gives the lhs side.
			boolean rhsWon = (tossCount % 2 == 0);

			int rhs_history = prefs.getInt("rhs_history", 0);
			int lhs_history = prefs.getInt("lhs_history", 0);
			View parent;
			FlipAnimation flip;
			if (rhsWon)
			{				
				lhsText.setText(coinNames[1] + "\n" + "Won");
				rhsText.setText("");
				rhsImage.setVisibility(View.VISIBLE);
				parent = (View) lhsImage.getParent();
				flip = new FlipAnimation(360.0f, 180.0f, 0.0f, lhsImage.getHeight() / 2, 1.0f, true);
				((View) rhsImage.getParent()).startAnimation(shakeAnim);
				// The updated count is what startToss reads next time to decide on the bias.
				prefs.edit().putInt("rhs_history", rhs_history + 1).commit();
			} else
			{
				lhsText.setText("");
				rhsText.setText(coinNames[0]  + "\n" + "Won");
				lhsImage.setVisibility(View.VISIBLE);
				parent = (View) rhsImage.getParent();
				flip = new FlipAnimation(0.0f, 180.0f, rhsImage.getWidth(), rhsImage.getHeight() / 2, 1.0f, false);
				((View) lhsImage.getParent()).startAnimation(shakeAnim);
				prefs.edit().putInt("lhs_history", lhs_history + 1).commit();
			}
			// With REVERSE and one repeat, the flip plays forward and then back, about 1000 ms in
			// all.
			flip.setDuration(500);
			flip.setFillBefore(true);
			flip.setInterpolator(new AccelerateInterpolator());
			flip.setRepeatMode(Animation.REVERSE);
			flip.setRepeatCount(1);
			// The listener gets the winner so it can act when the flip ends.
			flip.setAnimationListener(new RotationAnimationListener(this, rhsWon));
			parent.startAnimation(flip);

			if (resumed && AppPrefs.getInstance(this).getSound().equals("ON"))
			{
				if (dropPlayer != null)
					dropPlayer.start();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; only a second press cancels the timer and leaves.
		if (drawer.isOpened())
			drawer.animateClose();
		else
		{
			if (tossTimer != null)
				tossTimer.cancel();
			super.onBackPressed();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Clearing resumed first keeps a toss that ends after pause from starting any sound.
		resumed = false;
		this.sensorManager.unregisterListener(this.shakeListener);
		super.onPause();
		if (swingPlayer != null && swingPlayer.isPlaying())
			swingPlayer.stop();
		if (dropPlayer != null && dropPlayer.isPlaying())
			dropPlayer.stop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		activity = null;
	}

	@Override
	protected void onResume() {
		// Listening for shakes resumes here, after onPause unregistered it.
		super.onResume();

		this.sensorManager.registerListener(this.shakeListener,
				this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		resumed = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both coin screens use the same request code, so any OK result reloads the current coin
		// and makes the tap button usable again.
		if(resultCode == RESULT_OK) {
			tossing = false;
			loadCurrentCoins();
			tapButton.setClickable(true);
		}
	}

	public void rateThisApp(View view)
	{
		final String appPackageName = getPackageName();
		try 
		{
			// Opens the store listing through the market scheme and falls back to the web page
			// when no app handles that scheme.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id="	+ appPackageName)));
		}
		catch (ActivityNotFoundException anfe) 
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://play.google.com/store/apps/details?id="	+ appPackageName)));
		}

	}

	public void shareThisApp(View view)
	{
		String packageName = getPackageName();		
		String shareBody = "https://play.google.com/store/apps/details?id="+ packageName;
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "TOSS YOUR OWN COIN");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}


	public void showAllCoins(View view) {
		// Ignored mid-toss so the coin cannot change while a toss is running.
		if (tossing)
			return;
		Intent intent = new Intent(this, TossGalleryActivity.class);
		startActivityForResult(intent, 101);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
	}

	public void showCreateOption(View view) {
		if (tossing)
			return;
		Intent intent = new Intent(this, NewTossActivity.class);
		startActivityForResult(intent, 101);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}


	/**
	 * Offers the create and list choices; MenuClickListener handles the chosen item.
	 */
	final void showCoinMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select :");
		CharSequence []items = new CharSequence[] { 
				"Create New",
				"Coins List" 
		};
		builder.setItems(items, new MenuClickListener(this));
		builder.create();
		builder.show();
	}
}
