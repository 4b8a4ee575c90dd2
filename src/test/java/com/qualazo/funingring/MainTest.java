/*
 * Exercises Main, BWApplication, MyRingtones and noSdCard under Robolectric as they run on a
 * phone. Before each test, the app's data folder is emptied, external storage is mounted and the
 * first three sound resources are registered with the media shadow. After each test, the static
 * player is released so it never carries over into the next test. The tests cover the first-run
 * database copy and row order, replacing and stopping playback, the three save choices, the
 * no-SD-card redirect and the two-step back-key exit.
 */
package com.qualazo.funingring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualazo.funingring.l91lingsheng.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * On first start, Main copies the bundled database resource to database.s3db in this folder,
	 * and the tests read that copy directly.
	 */
	private static final File DATA_DIR = new File("/data/data/com.qualazo.funingring.l91lingsheng/");
	private static final File DB_COPY = new File(DATA_DIR, "database.s3db");
	/**
	 * The tests expect playback of list position p to come from resource id FIRST_SOUND + p,
	 * following the id arithmetic in MyRingtones.Play.
	 */
	private static final int FIRST_SOUND = 2131034113;

	@Before
	public void phone() {
		// As on a phone: the app's data folder exists (empty before each test), the SD card is
		// mounted, and the media player knows each bundled sound.
		DATA_DIR.mkdirs();
		// Emptying the folder turns every test into a first start, so the database copy is made
		// again each time.
		for (File file : DATA_DIR.listFiles()) {
			file.delete();
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the android.resource URI of positions 0 to 2 as 1000 ms media, so the shadow
		// player can prepare the sound of each of the three rows.
		for (int pos = 0; pos < 3; pos++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ "com.qualazo.funingring.l91lingsheng/" + (FIRST_SOUND + pos)),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	@After
	public void stopSound() {
		// MyRingtones.player is static and outlives the activity, so without this a later test
		// could find an earlier player still set.
		MyRingtones.Stop();
	}

	private Main start() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	private ListView list(Main main) {
		return main.findViewById(R.id.chapterlistviews);
	}

	/**
	 * Asks the adapter for a new row view with no recycled view, so the result does not depend on
	 * which children the ListView has laid out.
	 */
	private View row(Main main, int position) {
		ListView list = list(main);
		return list.getAdapter().getView(position, null, list);
	}

	private List<String> titles(Main main) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list(main).getAdapter().getCount(); i++) {
			titles.add(((TextView) row(main, i).findViewById(R.id.ItemTitle)).getText().toString());
		}
		return titles;
	}

	/**
	 * Reads a raw resource in full so that copied files can be compared byte for byte.
	 */
	private byte[] raw(Main main, int id) throws IOException {
		try (InputStream in = main.getResources().openRawResource(id)) {
			return in.readAllBytes();
		}
	}

	/**
	 * Runs queued main-looper tasks, such as dialog click handlers and phone-state callbacks.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fails unless a player exists and is playing, then returns the resource id it was created
	 * from.
	 */
	private int playing() {
		assertTrue(MyRingtones.player.isPlaying());
		return shadowOf(MyRingtones.player).getSourceResId();
	}

	@Test
	public void firstStartCopiesTheDatabaseAndListsRowsInPositionOrder() throws IOException {
		assertFalse(DB_COPY.exists());
		Main main = start();

		assertArrayEquals(raw(main, R.raw.database), Files.readAllBytes(DB_COPY.toPath()));
		// Rows appear in POSITION order, each titled with its number, a dot and its name.
		assertEquals(Arrays.asList("1.低音 440赫兹", "2.中音 660赫兹", "3.高音 880赫兹"), titles(main));
		assertNotNull(row(main, 0).findViewById(R.id.btnplay));
		assertNotNull(row(main, 0).findViewById(R.id.btnsave));
	}

	@Test
	public void laterStartKeepsTheCopyAndClosedbClosesIt() {
		// Closes the app's shared database handle before the test writes to the copy itself.
		BWApplication app = (BWApplication) start().getApplication();
		app.closedb();
		assertFalse(app.db.isOpen());

		SQLiteDatabase copy = SQLiteDatabase.openDatabase(DB_COPY.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Adds a row with first column 4, a Base64 form of a UTF-8 name, row 0's bookimg and
		// position 3, in the stored form the list decodes.
		copy.execSQL("INSERT INTO books SELECT 4, ?, bookimg, 3 FROM books WHERE POSITION = ?",
				new Object[] { java.util.Base64.getEncoder().encodeToString(
						"新增铃声".getBytes(StandardCharsets.UTF_8)), 0 });
		copy.close();

		// Seeing the added row shows that the second start kept the existing copy rather than
		// overwriting it from the resource.
		assertEquals("4.新增铃声", titles(start()).get(3));
	}

	@Test
	public void rowTapAndPlayButtonPlayTheirOwnSoundReplacingTheOneThatPlays() {
		Main main = start();
		// performItemClick(view, position, id) runs the list's item-click listener for position 1.
		list(main).performItemClick(row(main, 1), 1, 0);
		assertEquals(FIRST_SOUND + 1, playing());
		MediaPlayer first = MyRingtones.player;

		row(main, 2).findViewById(R.id.btnplay).performClick();
		assertEquals(FIRST_SOUND + 2, playing());
		// State END shows that Play released the earlier player through Stop, not merely stopped
		// it.
		assertEquals(ShadowMediaPlayer.State.END,
				shadowOf(first).getState());
	}

	@Test
	public void stopButtonAndCallStateChangeStopPlaybackUntilTheScreenIsDestroyed() {
		ActivityController<Main> screen = Robolectric.buildActivity(Main.class).setup();
		Main main = screen.get();
		row(main, 0).findViewById(R.id.btnplay).performClick();
		MediaPlayer player = MyRingtones.player;
		main.findViewById(R.id.stopplay).performClick();
		// Stop clears the static field, so playing() would now fail.
		assertNull(MyRingtones.player);
		assertEquals(ShadowMediaPlayer.State.END,
				shadowOf(player).getState());

		row(main, 0).findViewById(R.id.btnplay).performClick();
		assertEquals(FIRST_SOUND, playing());
		// Main's phone-state listener stops playback when the state becomes ringing; idle() lets
		// the callback run.
		shadowOf(main.getSystemService(TelephonyManager.class))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertNull(MyRingtones.player);

		// After destroy, another call-state change leaves a newly started sound playing, which
		// shows that Main no longer acts on those changes.
		screen.destroy();
		// Uses the application context because the activity is already destroyed.
		MyRingtones.Play(main.getApplicationContext(), 0);
		shadowOf(main.getSystemService(TelephonyManager.class))
				.setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		assertEquals(FIRST_SOUND, playing());
	}

	@Test
	public void eachSaveChoiceCopiesTheSoundRegistersItAndToasts() throws IOException {
		Main main = start();
		// Saving row 1 writes its title without the number prefix as ringtones/<name>.mp3 under
		// external storage.
		File saved = new File(Environment.getExternalStorageDirectory(), "ringtones/中音 660赫兹.mp3");
		String[] flags = { MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION,
				MediaStore.Audio.Media.IS_ALARM };
		int[] toasts = { R.string.savesuccessring, R.string.savesuccesnotify, R.string.savesuccesalam };
		ShadowContentResolver resolver = shadowOf(main.getContentResolver());

		// Choices 0, 1 and 2 are ringtone, notification and alarm; each pass deletes the file
		// first, so a fresh copy must be written.
		for (int which = 0; which < 3; which++) {
			saved.delete();
			row(main, 1).findViewById(R.id.btnsave).performClick();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals(3, dialog.getListView().getAdapter().getCount());
			shadowOf(dialog).clickOnItem(which);
			idle();

			assertArrayEquals(raw(main, FIRST_SOUND + 1), Files.readAllBytes(saved.toPath()));
			List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
			// Inserts accumulate across passes, so each pass adds exactly one; for example, the
			// alarm pass leaves three.
			assertEquals(which + 1, inserts.size());
			ContentValues values = inserts.get(which).getContentValues();
			assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
			// Only the chosen flag is true; for which = 1 only IS_NOTIFICATION is.
			for (int flag = 0; flag < 3; flag++) {
				assertEquals(flag == which, values.getAsBoolean(flags[flag]));
			}
			assertFalse(values.getAsBoolean(MediaStore.Audio.Media.IS_MUSIC));
			assertEquals(main.getString(toasts[which]), ShadowToast.getTextOfLatestToast());
		}

		saved.delete();
		row(main, 1).findViewById(R.id.btnsave).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button dismisses the dialog without copying the file or adding a fourth
		// insert.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(saved.exists());
		assertEquals(3, resolver.getInsertStatements().size());
	}

	@Test
	public void withoutSdCardMainOpensNoSdCardWhichSaysSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Main main = start();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(noSdCard.class.getName(), next.getComponent().getClassName());
		// After starting noSdCard, Main finishes itself instead of showing the list.
		assertTrue(main.isFinishing());

		noSdCard screen = Robolectric.buildActivity(noSdCard.class, next).setup().get();
		// noSdCard's only view is the TextView set as its content.
		TextView message = (TextView) ((android.view.ViewGroup) screen
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(screen.getString(R.string.nosdcard), message.getText().toString());
	}

	@Test
	public void backOnceToastsBackTwiceAsksAndCancelStartsOver() {
		Main main = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first back press only shows a toast and creates no dialog.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次将退出程序.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestDialog());

		// The second press opens the exit dialog with the hint title and exitMsg message.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.hint), shadowOf(dialog).getTitle().toString());
		assertEquals(main.getString(R.string.exitMsg), shadowOf(dialog).getMessage().toString());

		// The neutral button cancels the exit, which resets the count so the next press behaves
		// like a first one.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// Clears earlier toasts, so the next assertion can only see a toast from the third press.
		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次将退出程序.", ShadowToast.getTextOfLatestToast());
		// The same dialog object being latest proves that the third press created no new dialog.
		assertEquals(dialog, ShadowAlertDialog.getLatestDialog());
	}
}
