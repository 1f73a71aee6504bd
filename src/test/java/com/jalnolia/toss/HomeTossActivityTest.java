package com.jalnolia.toss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.brarito.util.AppPrefs;
import com.brarito.util.CoinDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTossActivityTest {

	@Before
	public void resetPrefs() {
		AppPrefs.instance = null;
	}

	@Test
	public void startShowsBundledFacesAndSavesSixCoins() throws Exception {
		HomeTossActivity home = Robolectric.buildActivity(HomeTossActivity.class).setup().get();
		ImageView lhs = home.findViewById(R.id.imgv_lhs);
		assertTrue(((BitmapDrawable) lhs.getDrawable()).getBitmap() == home.coinBitmaps[0]);
		long end = System.currentTimeMillis() + 10000;
		while (home.prefs.getBoolean("images_not_moved", true) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(6, new CoinDatabase(RuntimeEnvironment.getApplication()).getAllCoins().size());
	}
}
