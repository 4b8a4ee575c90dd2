/*
 * Stand-in for the ad SDK's handler of SlideAdView (the ad service is not rebuilt): a plain
 * Handler on the main looper, made with the view. It receives nothing, as no ad is fetched.
 */
package com.evteria.view;

import android.os.Handler;
import android.os.Looper;

public class SlideAdHandler extends Handler {

	public SlideAdHandler(SlideAdView view) {
		super(Looper.getMainLooper());
	}
}
