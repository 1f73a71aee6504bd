/*
 * Lets the user make a custom coin: tapping a side's area opens a Camera/Gallery picker, and the
 * chosen picture returns through onActivityResult. Each picture is either a cropped image waiting
 * in PrintCoinActivity.croppedImage or a content URI that is resolved, downsampled, turned upright
 * and cut into a circle. createCoin takes both faces and labels, shows a progress dialog and
 * starts SaveTossTask. The CoinDatabase opened in onCreate is closed on back press.
 */
package com.jalnolia.toss;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarito.util.AdHelper;
import com.brarito.util.CoinDatabase;
import com.brarito.util.PrintCoinActivity;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Screen for building a new coin from two images and two labels. A result with requestHead fills
 * the top side; a result with requestTail fills the bottom side.
 */
public class NewTossActivity extends Activity {

	NewTossActivity activity;
	private final String coinIdKey = "COIN_ID";
	SharedPreferences preferences;
	CoinDatabase coinManager;
	/**
	 * The request codes tell the two sides apart in onActivityResult; bitmapSize is the width and
	 * height in pixels of each circular coin face.
	 */
	final int requestHead = 101, requestTail = 202, bitmapSize = 200;
	/**
	 * Current face bitmaps; they stay null until a picture is chosen, and a failed load sets them
	 * back to null.
	 */
	Bitmap topBitmap, bottomBitmap;

	String coinsDirectory;
	ImageView topImage, bottomImage;
	private Button saveButton;
	private TextView createText;
	EditText topEditText, bottomEditText;
	CheckBox defaultCheckBox;
	int mode = 1, limit = 10, index = 0, step = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_new);

		// activity must be set before CoinDatabase and preferences are built from it, and
		// createCoin later uses it as the dialog context.
		activity = this;
		coinManager = new CoinDatabase(activity);
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		coinsDirectory = getFilesDir().getAbsolutePath() + "/coins";

		topImage = findViewById(R.id.imgv_top);
		bottomImage = findViewById(R.id.imgv_bottom);
		saveButton = findViewById(R.id.btn_save);
		createText = findViewById(R.id.txt_create);
		topEditText = findViewById(R.id.edit_top);
		bottomEditText = findViewById(R.id.edit_bottom);
		defaultCheckBox = findViewById(R.id.chkbox_default);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Ubuntu_Bold.ttf");
		saveButton.setTypeface(tf);
		createText.setTypeface(tf);

		tf = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu_Light.ttf");
		topEditText.setTypeface(tf);
		bottomEditText.setTypeface(tf);
		defaultCheckBox.setTypeface(tf);

		findViewById(R.id.fl_top).setOnClickListener(
				new AddHeadClickListener(this));

		findViewById(R.id.fl_bottom).setOnClickListener(
				new AddTailClickListener(this));

		saveButton.setOnClickListener(new CreateTossClickListener(this));
		AdHelper.loadAd(this);
	}

	/**
	 * Draws bitmap stretched into a bitmapSize square and keeps only the pixels inside the
	 * inscribed circle. The circle is painted first as an opaque mask on a transparent canvas;
	 * SRC_IN then keeps the image only where the mask is. A 400x300 source is squeezed to 200x200,
	 * so non-square pictures lose their aspect ratio.
	 */
	private Bitmap makeCircular(Bitmap bitmap) {

		Bitmap output = Bitmap.createBitmap(bitmapSize, bitmapSize,
				Bitmap.Config.ARGB_8888);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());

		final Canvas canvas = new Canvas(output);

		paint.setAntiAlias(true);
		// Clears to fully transparent so everything outside the circle stays at alpha 0.
		canvas.drawARGB(0, 0, 0, 0);

		// For size 200 this is centre (100,100) and radius 100; integer division rounds an odd
		// size down.
		canvas.drawCircle(output.getWidth() / 2, output.getHeight() / 2,
				output.getWidth() / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
		return output;
	}

	/**
	 * Returns a new bitmap rotated clockwise by degrees; a 90 or 270 turn swaps width and height,
	 * and filter true smooths the resampling.
	 */
	private Bitmap rotateBitmap(Bitmap b, int degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m,
				true);
	}

	/**
	 * Camera is item 0 and Gallery item 1; ImageSourceDialogListener receives the tapped index
	 * along with type.
	 */
	private void showPickerDialog(int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select:");
		CharSequence[] items = new CharSequence[] { "Camera", "Gallery" };
		builder.setItems(items, new ImageSourceDialogListener(this, type));
		builder.create();
		builder.show();
	}

	// Lets the area click listeners open the private picker dialog.
	static void openPickerDialog(NewTossActivity activity, int type) {
		activity.showPickerDialog(type);
	}
	
	/**
	 * If building the progress dialog or starting SaveTossTask throws, the error is only printed.
	 */
	final void createCoin(final Bitmap head, final Bitmap tail, final String topText, final String bottomText) {
		
		try {
			ProgressDialog dialog = new ProgressDialog(activity);
			dialog.setTitle("Creating coin..");
			dialog.setMessage("Please wait ..");
			dialog.show();
			
			new SaveTossTask(activity, head, tail, topText, bottomText, dialog).execute();
			
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * The path is a content URI string. It is resolved to a file path through the media store,
	 * then decoded and turned upright from its EXIF orientation. Gives null when the picture can't
	 * be opened or decoded.
	 */
	private Bitmap loadOrientedBitmap(String path) {

		Bitmap bitmap = null;

		try {
			Uri imageUri = Uri.parse(path);

			// The opened stream is used only as a check, and closed at once. If it throws
			// FileNotFoundException, the decode and rotation are skipped.
			getContentResolver().openInputStream(imageUri).close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The decoder rounds inSampleSize down to a power of two, so 12 acts as 8: a 4000x3000
			// photo decodes at 500x375 before being cut to the face size.
			options.inSampleSize = 12;
			Bitmap decoded = BitmapFactory.decodeFile(getFilePath(path), options);
			// An empty or unreadable file path decodes to null.
			if (decoded == null)
				return null;
			bitmap = Bitmap.createBitmap(decoded);

			// EXIF orientation 6 needs a 90 degree turn, 8 needs 270 and 3 needs 180; any other
			// value, or no tag, keeps the bitmap as decoded.
			ExifInterface exif = new ExifInterface(getFilePath(path));
			Log.d("EXIF value", String.valueOf(exif.getAttribute(ExifInterface.TAG_ORIENTATION)));
			if ("6".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
				bitmap = rotateBitmap(bitmap, 90);
			} else if ("8".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
				bitmap = rotateBitmap(bitmap, 270);
			} else if ("3".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
				bitmap = rotateBitmap(bitmap, 180);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If reading EXIF throws IOException after decoding, bitmap is already set, so the
		// unrotated picture is still returned in circular form.
		return bitmap == null ? null : makeCircular(bitmap);
	}
	
	/**
	 * Queries the DATA column for the URI through managedQuery and returns the first row's value;
	 * any failure, such as a null cursor or no rows, leaves the empty string. The cursor isn't
	 * closed here, since managedQuery ties it to the activity's lifecycle.
	 */
	public String getFilePath(String path) {
		
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Uri selectedImage = Uri.parse(path);
		Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null,
				null);
		String filePath = "";
		try {
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			filePath = cursor.getString(columnIndex);
		} catch (Exception ee) {
			
		}
		return filePath;
	}
	

	/**
	 * Only RESULT_OK results for requestHead or requestTail change anything. A null intent with a
	 * waiting croppedImage means the picture came from the cropper; otherwise its URI is read from
	 * the intent. croppedImage is cleared after either side is handled so a later result can't
	 * pick up an old crop.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intentData) {

		super.onActivityResult(requestCode, resultCode, intentData);
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == requestHead) {
				
				topImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				if (PrintCoinActivity.croppedImage != null && intentData == null) {
					topBitmap = PrintCoinActivity.croppedImage;
				} else {
					topBitmap = loadOrientedBitmap(intentData.getDataString());
				}
				topImage.setImageBitmap(topBitmap);
				// The hint is hidden even when loading gave null, which leaves the frame empty.
				findViewById(R.id.imgv_top_hint).setVisibility(View.INVISIBLE);
				PrintCoinActivity.croppedImage = null;

			} else if (requestCode == requestTail) {
				
				bottomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				if (PrintCoinActivity.croppedImage != null && intentData == null) {
					bottomBitmap = PrintCoinActivity.croppedImage;
				} else {
					bottomBitmap = loadOrientedBitmap(intentData.getDataString());
				}
				bottomImage.setImageBitmap(bottomBitmap);
				findViewById(R.id.imgv_bottom_hint).setVisibility(View.INVISIBLE);
				PrintCoinActivity.croppedImage = null;
			}
		}
	}
	
	/**
	 * super finishes the activity first; the database is then closed and the slide transition
	 * replaces the default exit animation.
	 */
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		
		if (coinManager != null)
			coinManager.close();
		
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);
	}

}
