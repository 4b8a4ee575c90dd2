package com.qualazo.funingring;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.qualazo.funingring.l91lingsheng.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: launches the app in Robolectric as a phone's launcher would and prints the ringtone
 * list. Run with: mvn test -Dtest=LaunchApp (surefire's default includes leave this class out).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() {
		// What a phone has: the app's data folder and a mounted SD card.
		new File("/data/data/com.qualazo.funingring.l91lingsheng/").mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		FullScreenAdSample splash = Robolectric.buildActivity(FullScreenAdSample.class, launcher)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("[launch] splash finishing: " + splash.isFinishing() + ", next: "
				+ next.getComponent().getClassName());

		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		ListView list = main.findViewById(R.id.chapterlistviews);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.ItemTitle);
			System.out.println("[launch] row: " + title.getText());
		}
	}
}
