/*
 * Shows a screen built only from a TextView holding the nosdcard string, with no layout file; Main
 * opens it when storage is not mounted.
 */
package com.qualazo.funingring;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qualazo.funingring.l91lingsheng.R;

/**
 * 没有存储卡时显示的界面
 * */
public class noSdCard extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText(R.string.nosdcard);
		setContentView(message);
	}
}
