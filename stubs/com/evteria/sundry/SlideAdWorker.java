/*
 * Stand-in for the ad SDK's worker thread (the ad service is not rebuilt): made with the handler
 * and the context, it fetches no ad, calls no server and ends at once.
 */
package com.evteria.sundry;

import android.content.Context;
import android.os.Handler;

public class SlideAdWorker extends Thread {

	public SlideAdWorker(Handler handler, Context context) {
	}

	@Override
	public void run() {
	}
}
