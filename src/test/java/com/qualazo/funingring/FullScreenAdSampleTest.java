/*
 * Drives the splash activity through Robolectric in two network states. With the default network,
 * the content view is an AdView whose background is the splash drawable and whose listener is the
 * activity itself. The paused main looper is then advanced to show that Main is started, and the
 * splash finishes, only between 2000 and 2500 ms. With the active network info cleared, the
 * content view is a plain RelativeLayout with the same background.
 */
package com.qualazo.funingring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.madhouse.android.ads.AdView;
import com.qualazo.funingring.l91lingsheng.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdSampleTest {

	/**
	 * Returns the first child of the window's content frame, which is the view given to
	 * setContentView.
	 */
	private View content(FullScreenAdSample splash) {
		return ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void withNetworkShowsTheAdOnTheSplashThenOpensMain() {
		FullScreenAdSample splash = Robolectric.buildActivity(FullScreenAdSample.class).setup().get();
		assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		AdView ad = (AdView) content(splash);
		assertEquals(R.drawable.splash, shadowOf(ad.getBackground()).getCreatedFromResId());
		assertSame(splash, ReflectionHelpers.getField(ad, "listener"));

		// idleFor runs the main-looper tasks due within the span, so nothing has happened by 2000
		// ms and Main has been started by 2500 ms in total.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Main.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutNetworkShowsThePlainSplash() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		FullScreenAdSample splash = Robolectric.buildActivity(FullScreenAdSample.class).setup().get();
		View view = content(splash);
		// Compares exact classes, because AdView extends RelativeLayout and an instanceof check
		// would also pass for the ad.
		assertEquals(RelativeLayout.class, view.getClass());
		assertEquals(R.drawable.splash, shadowOf(view.getBackground()).getCreatedFromResId());
	}
}
