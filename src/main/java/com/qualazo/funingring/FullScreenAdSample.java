/*
 * Shows a splash screen for 2.5 seconds, then opens Main and finishes itself. When a network
 * connection is active, the screen is an ad view with the splash image as its background;
 * otherwise it is a plain layout with that image. The delayed redirect sits on a handler that
 * onDestroy clears.
 */
package com.qualazo.funingring;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.RelativeLayout;

import com.qualazo.funingring.l91lingsheng.R;
import com.madhouse.android.ads.AdListener;
import com.madhouse.android.ads.AdView;

public class FullScreenAdSample extends Activity implements AdListener {

	// 延迟2.5秒
	private static final long SPLASH_DISPLAY_LENGTH = 2500;

	/**
	 * This handler is created on the main thread along with the activity, so the posted redirect
	 * runs on the UI thread.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		// Both branches call setContentView, which has to come after the requestWindowFeature call
		// above.
		if (isNetworkAvailable(FullScreenAdSample.this)) {
			System.out.println("isNetworkAvailable ok");
			// 开屏广告，在屏幕内添加上AdView即可
			AdView ad = new AdView(FullScreenAdSample.this, null, 0,
					"YOUR_AD_SPACE_ID", 0, false);
			ad.setListener(FullScreenAdSample.this);
			ad.setBackgroundResource(R.drawable.splash);//设置splash背景图片
			setContentView(ad);
		} else {
			System.out.println("isNetworkAvailable nok");
			// 开屏界面
			RelativeLayout splashView = new RelativeLayout(
					FullScreenAdSample.this);
			splashView.setBackgroundResource(R.drawable.splash);

			splashView.layout(0, 0, 0, 0);

			setContentView(splashView);
		}

		// The redirect is scheduled on both branches. onDestroy cancels it, so it does not fire
		// after the user has backed out.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mainIntent = new Intent(FullScreenAdSample.this,
						Main.class);
				FullScreenAdSample.this.startActivity(mainIntent);
				FullScreenAdSample.this.finish();
			}
		}, SPLASH_DISPLAY_LENGTH);

	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message on this handler, including the
		// redirect.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 检查网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public boolean isNetworkAvailable(Context context) {
		// The result stays false when there is no active network or when the lookup throws.
		boolean netstate = false;
		try {
			NetworkInfo info = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (info != null) {
				netstate = info.isConnected();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return netstate;
	}

	public void onAdStatus(int status) {
		System.out.println("smartmad onAdStatus-------------" + status);
	}

	/**
	 * The ad callbacks only log; none of them changes the splash timing.
	 */
	@Override
	public void onAdEvent(AdView adView, int eventType) {
		System.out.println("smartmad onAdEvent-------------" + eventType);
	}

	@Override
	public void onAdFullScreenStatus(boolean isFullScreen) {

	}

}
