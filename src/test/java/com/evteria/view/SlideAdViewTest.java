/*
 * Checks under Robolectric that a newly constructed SlideAdView holds exactly one visible
 * ImageView drawn from the barbackground drawable. It also checks that the constructor has already
 * started the private worker thread, since a thread that was never started stays in state NEW.
 */
package com.evteria.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.qualazo.funingring.l91lingsheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SlideAdViewTest {

	@Test
	public void holdsTheBarBackgroundAndStartsItsWorker() {
		SlideAdView view = new SlideAdView(RuntimeEnvironment.getApplication());
		assertEquals(1, view.getChildCount());
		ImageView image = (ImageView) view.getChildAt(0);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(R.drawable.barbackground, shadowOf(image.getDrawable()).getCreatedFromResId());
		// Reads the private field by reflection; any state but NEW means start() was called, even
		// if the thread has already ended.
		Thread worker = ReflectionHelpers.getField(view, "worker");
		assertNotEquals(Thread.State.NEW, worker.getState());
	}
}
