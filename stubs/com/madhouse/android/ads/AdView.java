/*
 * Stand-in for the ad SDK's AdView (the ad service is not rebuilt): a plain view group that keeps
 * its listener. It shows no ad and calls no server.
 */
package com.madhouse.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	private AdListener listener;

	public AdView(Context context, AttributeSet attrs, int defStyle, String adSpaceId,
			int refreshInterval, boolean testMode) {
		super(context, attrs, defStyle);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}
}
