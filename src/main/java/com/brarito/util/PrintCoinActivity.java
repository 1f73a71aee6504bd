package com.brarito.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.jalnolia.toss.R;

/**
 * This class will:
 *1) load camera Intent and let user take picture
 *2) load gallery and let user select picture
 *3) let user rotate picture
 *4) let user crop picture and make it into cicular form
 */
public class PrintCoinActivity extends Activity {
	/**
	 * Both crop sides use this value, so the crop frame is always square.
	 */
	private final static int ASPECT_X_Y = 10;
	private int aspectRatioX;
	private int aspectRatioY;
	private Uri captureUri;
	// The last picked picture's result, kept so that a recreated screen loads it again.
	private int pickedRequestCode;
	private Intent pickedData;
	/**
	 * The cropped bitmap reaches the caller through this static field, not through the result
	 * Intent. It is set by the crop and cancel buttons.
	 */
	public static Bitmap croppedImage;

	// Request code 420 is the camera, 840 the gallery
	private void showWarning(int requestCode) {
		// Any other request code leaves the dialog without a message. Both OK and cancelling the
		// dialog finish the activity with RESULT_CANCELED.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Warning");
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		if (requestCode == 420) {
			alert.setMessage("Unable to access camera image. Please try gallery.");
		} else if (requestCode == 840) {
			alert.setMessage("Unable to access this image. Please try some other.");
		}
		alert.setNeutralButton("OK", new DialogOkListener(this));
		// Cancel dialog listener
		alert.setOnCancelListener(new DialogCancelListener(this));
		alert.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK, such as backing out of the camera or gallery, closes
		// this screen.
		if (resultCode == RESULT_OK) {
			pickedRequestCode = requestCode;
			pickedData = data;
			try {
				Uri selectedImage = null;
				// For the camera the picture is at the Uri passed as EXTRA_OUTPUT, so data is not
				// read.
				if (requestCode == 420) {
					selectedImage = captureUri;
				} else {
					if (data != null) {
						selectedImage = data.getData();
					}
				}
				if (selectedImage == null) {
					showWarning(requestCode);
					return;
				}
				// The MediaStore file path is looked up because the decoder reads from a file
				// path, not a Uri.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();

				CropImageView cropImageView = findViewById(R.id.CropImageView);
				Display display = getWindowManager().getDefaultDisplay();
				// Sampling against the screen size keeps large photos from being decoded at full
				// resolution.
				Bitmap image = ImageDecoder.decodeSampledBitmap(picturePath, display.getWidth(), display.getHeight());
				if (image != null) {
					cropImageView.setImageBitmap(image);
				} else {
					showWarning(requestCode);
				}
			} catch (Exception ex) {
				// Any failure here, including a path that cannot be resolved, ends in the same
				// warning.
				showWarning(requestCode);
			}
		} else {
			finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		aspectRatioX = ASPECT_X_Y;
		aspectRatioY = ASPECT_X_Y;
		// The "camera" extra wins over "gallery". With neither, no picker starts and the crop view
		// stays empty. A recreated screen starts none either: its picker was already started.
		boolean camera = savedInstanceState == null && getIntent().getBooleanExtra("camera", false);
		if (camera) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "IMG_TEMP_COIN.jpg");

			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full-size picture to this new MediaStore entry, and
			// onActivityResult reads it back from captureUri.
			captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Log.v("tempFileUri", "" + captureUri);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			startActivityForResult(cameraIntent, 420);
		} else {
			boolean gallery = savedInstanceState == null && getIntent().getBooleanExtra("gallery", false);
			if (gallery) {
				// Create intent to Open Image applications like Gallery, Google
				// Photos
				Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Start the Intent
				startActivityForResult(galleryIntent, 840);
			}
		}
		try {
			// The picker result is delivered after onCreate returns, so the layout is in place
			// when onActivityResult looks up the crop view.
			setContentView(R.layout.activity_print_coin);
			final CropImageView cropImageView = findViewById(R.id.CropImageView);
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(ASPECT_X_Y, ASPECT_X_Y);

			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu_Bold.ttf");
			TextView tv_title = findViewById(R.id.tv_title_print);
			tv_title.setTypeface(tf);

			// rotate button listener
			Button btnRotate = findViewById(R.id.Button_rotate);
			btnRotate.setTypeface(tf);
			btnRotate.setOnClickListener(new RotateClickListener(this, cropImageView));

			// cut button listener
			Button btnCrop = findViewById(R.id.Button_crop);
			btnCrop.setTypeface(tf);
			btnCrop.setOnClickListener(new CropConfirmListener(this, cropImageView));

			// cancel button listener
			Button btnCancel = findViewById(R.id.Button_cancel);
			btnCancel.setTypeface(tf);
			btnCancel.setOnClickListener(new CropCancelListener(this, cropImageView));
		} catch (UnsupportedOperationException ex) {
		} catch (Exception ex) {
		}
		// Runs after setContentView because it looks up the ad view in this layout.
		AdHelper.loadAd(this);

	}

	// Restores original state of the activity. Aspect ratio, the camera's Uri and the picked picture.
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		try {
			// These are the values written in onSaveInstanceState. A missing key reads as 0.
			aspectRatioX = savedState.getInt("ASPECT_RATIO_X");
			aspectRatioY = savedState.getInt("ASPECT_RATIO_Y");
			captureUri = savedState.getParcelable("CAPTURE_URI");
			// A picture picked before is loaded again, or its warning shown again.
			if (savedState.getInt("PICKED_REQUEST_CODE") != 0)
				onActivityResult(savedState.getInt("PICKED_REQUEST_CODE"), RESULT_OK, savedState.getParcelable("PICKED_DATA"));
		} catch (UnsupportedOperationException ex) {

		} catch (Exception ex) {

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	// Saves current state. Aspect ratio, the camera's Uri and the picked picture.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			outState.putInt("ASPECT_RATIO_X", aspectRatioX);
			outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
			outState.putParcelable("CAPTURE_URI", captureUri);
			outState.putInt("PICKED_REQUEST_CODE", pickedRequestCode);
			outState.putParcelable("PICKED_DATA", pickedData);
		} catch (UnsupportedOperationException ex) {
		} catch (Exception ex) {
		}
	}
}
