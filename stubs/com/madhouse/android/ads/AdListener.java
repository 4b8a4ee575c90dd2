/*
 * Stand-in for the ad SDK's listener interface (the ad service is not rebuilt): the callbacks
 * that the splash screen implements. Nothing in the stand-in calls them.
 */
package com.madhouse.android.ads;

public interface AdListener {

	void onAdStatus(int status);

	void onAdEvent(AdView adView, int eventType);

	void onAdFullScreenStatus(boolean isFullScreen);
}
