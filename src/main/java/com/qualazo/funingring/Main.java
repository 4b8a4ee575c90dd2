/*
 * Shows a numbered list of entries read from the application's SQLite "books" table, plays or
 * stops the matching audio through MyRingtones, and copies a chosen entry's audio to external
 * storage to make it the default ringtone, notification or alarm sound. onCreate checks the
 * storage card, asks BWApplication to set up its database, registers a call-state listener, then
 * turns the query rows from getData into maps that MyAdapter renders. The row position is the key
 * the parts share: it indexes the map list, numbers the title, picks the raw audio resource and is
 * passed to MyRingtones.Play. The stop button, and every call state change, stop playback through
 * MyRingtones.Stop.
 */
package com.qualazo.funingring;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualazo.funingring.l91lingsheng.R;
import net.iharder.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row map holds the keys ItemTitle, bookid, ItemImage and lastread, but getView and the save
 * methods read only ItemTitle.
 */
public class Main extends Activity implements AdapterView.OnItemClickListener {
	private static final String TAG = Main.class.getName();
	private static final String TABLE_NAME = "books";
	private ViewHolder holder;
	private ListView chapterListView;
	private DisplayMetrics dm;
	private List<Map<String, Object>> mData;
	private int lastchapternumber = 1;
	/**
	 * Ratios of the real screen to the 320x480 baseline, set in onCreate before getData reads them
	 * to scale the row images.
	 */
	private float width_scale = 1;
	private float height_scale = 1;
	/**
	 * Counts back-key presses since the exit dialog was last shown; onKeyDown sets it back to 0
	 * when the dialog opens.
	 */
	private int quittime = 0;
	private static final float DEFAULT_WIDTH = 320;
	private static final float DEFAULT_HEIGHT = 480;

	/**
	 * getData takes this from BWApplication.db, so InitDatabase, which calls the application's
	 * init, has to run first in onCreate.
	 */
	private SQLiteDatabase db;
	/**
	 * Stays null when onCreate leaves early for a missing card, which is why onDestroy checks it
	 * before unregistering.
	 */
	private OnePhoneStateListener phoneListener;

	public void InitDatabase() {
		((BWApplication) getApplication()).init(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断存储卡是否存在，若不存在，则跳转至noSdCard.class。
		if (!checkSDCard()) {
			Bundle mbundle = new Bundle();
			Intent intent = new Intent(Main.this, noSdCard.class);
			intent.putExtras(mbundle);
			startActivity(intent);
			this.finish();
			return;
		}
		// The order matters: getData below reads the database that this call prepares, and the
		// scale factors must be set before getData runs.
		InitDatabase();
		createPhoneListener();
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		setContentView(R.layout.chapterlist);

		// A 480x800 screen gives width_scale 1.5 and height_scale about 1.667.
		width_scale = (float) dm.widthPixels / DEFAULT_WIDTH;
		height_scale = (float) dm.heightPixels / DEFAULT_HEIGHT;

		ImageButton stopbtn = (ImageButton) this.findViewById(R.id.stopplay);
		stopbtn.setOnClickListener(new stopListener());
		chapterListView = (ListView) findViewById(R.id.chapterlistviews);
		mData = getData();
		if (mData == null) {
			System.out.println("mData==null");
		}
		// The adapter keeps the same list object as mData, so getView, which reads mData, and the
		// save methods, which read mlocaldata, see the same rows.
		MyAdapter adapter = new MyAdapter(this, mData);
		chapterListView.setAdapter(adapter);
		chapterListView.setCacheColorHint(0);
		isNetworkAvailable(this);
		// A tap anywhere on the row plays the entry at that row position, the same as the row's
		// play button.
		chapterListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MyRingtones.Play(Main.this, position);
					}

				});
	}

	/**
	 * Returns true only for MEDIA_MOUNTED, so a card mounted read-only, or one that is missing or
	 * being checked, counts as absent.
	 */
	private boolean checkSDCard() {
		String sdcardmsg = Environment.getExternalStorageState();
		if (sdcardmsg.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * Reads every row of the table and builds one map per row, so an empty table gives an empty
	 * list and a row count of 0.
	 */
	private List<Map<String, Object>> getData() {
		int bookid = 1;
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		System.out.println("selected bookid ==" + bookid);
		try {

			db = ((BWApplication) getApplication()).db;
			System.out.println("before openDataBase");
			String[] cols = { "bookid", "bookname", "bookimg", "POSITION" };
			// Ordering by POSITION fixes the list order, and that order must match the numbering
			// of the raw audio resources, because the save methods find the audio by row index.
			Cursor cur = db.query(TABLE_NAME, cols, null, null, null, null,
					"POSITION ASC");

			int totalbooks = cur.getCount();
			System.out.println("total " + Integer.toString(totalbooks) + " \n");
			System.out.println("selected books ==" + totalbooks);
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				int booknumber = cur.getInt(0);

				// If the stored title is not valid Base64, decode throws, the error is printed,
				// and the title falls back to the single character "1".
				byte[] titleBytes = { '1' };
				try {
					titleBytes = Base64.decode(cur.getString(1));
				} catch (IOException e) {
					e.printStackTrace();
				}

				String bookName = new String(titleBytes);
				System.out.println(bookName);
				byte[] imageBytes = cur.getBlob(2);
				Bitmap originalBitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
						imageBytes.length);
				int width = originalBitmap.getWidth();
				int height = originalBitmap.getHeight();
				// With width_scale 1.5 and height_scale 1.667, the bitmap is scaled by about 0.825
				// across and 0.833 down, so a 100x40 image becomes about 83x33 pixels.
				double sx = 0.55 * width_scale;
				double sy = 0.5 * height_scale;
				float x = (float) sx;
				float y = (float) sy;
				Matrix matrix = new Matrix();
				matrix.postScale(x, y);
				Bitmap resizedBitmap = Bitmap.createBitmap(originalBitmap, 0,
						0, width, height, matrix, true);
				// An 80x20 view is built for each row and stored under ItemImage, with the row's
				// bookid as its view id.
				ImageView img = new ImageView(this);
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						80, 20);
				img.setLayoutParams(params);
				img.setAdjustViewBounds(false);
				img.setImageBitmap(resizedBitmap);
				img.setClickable(true);
				img.setId(booknumber);
				Map<String, Object> itemMap = new HashMap<String, Object>();
				itemMap.put("ItemTitle", bookName);
				itemMap.put("bookid", booknumber);
				itemMap.put("ItemImage", img);
				itemMap.put("lastread", 0);
				listItem.add(itemMap);
				cur.moveToNext();
			}
			cur.close();
			return listItem;

		} catch (SQLException sqle) {

			throw sqle;

		}

	}

	/**
	 * The stop button calls MyRingtones.Stop, whatever entry is playing.
	 */
	class stopListener implements android.view.View.OnClickListener {

		public void onClick(View v) {
			MyRingtones.Stop();
		}

	}

	/**
	 * Its row count is the size of the list handed in; getItem and getItemId give null and 0 and
	 * are not used for row data.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Map<String, Object>> mlocaldata;
		private Context mContext;

		public MyAdapter(Context context, List<Map<String, Object>> data) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(context);
			mlocaldata = data;

		}

		public int getCount() {
			return mlocaldata.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rebuilds a row only when the list gives no recycled view; a recycled view keeps its
		 * looked-up children in a ViewHolder tag, so findViewById runs once per row view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {

				// 获取list_item布局文件的视图
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(R.layout.chapterlistitem, null);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.ChapterlistItemLayout);
				holder.title = (TextView) convertView
						.findViewById(R.id.ItemTitle);
				holder.booknoteimg = (ImageButton) convertView
						.findViewById(R.id.btnplay);
				// Making the buttons non-focusable lets the row itself still receive item clicks,
				// while the buttons keep their own click listeners.
				holder.booknoteimg.setFocusable(false);
				holder.booksave = (ImageButton) convertView
						.findViewById(R.id.btnsave);
				holder.booksave.setFocusable(false);

				convertView.setTag(holder);

			} else {
				// 取出holder
				holder = (ViewHolder) convertView.getTag();
			}
			// Numbers are 1-based, so position 0 shows as "1.title".
			int no=position+1;
			holder.title.setText(no+ "."+
					(String) mData.get(position).get("ItemTitle"));
			holder.title.setTextSize(16);
			holder.title.setPadding(8, 5, 0, 0);
			// New listeners are set on every call because a recycled row view can now stand for a
			// different position than before.
			holder.booknoteimg.setOnClickListener(new lvButtonListener(position));
			holder.booksave.setOnClickListener(new lvButtonSaveListener(position));
			return convertView;
		}

		/**
		 * Handles the save button of one row: it starts a fade animation and opens a three-way
		 * choice for the row's audio.
		 */
		class lvButtonSaveListener implements View.OnClickListener {
			private int position;
			// Alpha渐变动画
			private Animation Anim_Alpha;

			lvButtonSaveListener(int pos) {
				position = pos;
			}

			public void onClick(View v) {
				Anim_Alpha = AnimationUtils.loadAnimation(mContext,
						R.anim.alpha_action);
				v.startAnimation(Anim_Alpha);

				showExportDialog(this.position);

			}

			/**
			 * The dialog opens with the first choice ticked, but nothing is saved until the user
			 * taps a choice.
			 */
			public void showExportDialog(final int pos) {
				new AlertDialog.Builder(Main.this)
						.setTitle("请选择")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(R.array.Dialog, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The index follows the order of the Dialog string array:
										// 0 ringtone, 1 notification, 2 alarm; any other index
										// saves nothing.
										switch (which) {
										case 0:
											setMyRingtone(pos);
											break;
										case 1:
											setMyNotification(pos);
											break;
										case 2:
											setMyAlarm(pos);
											break;
										}
										// The dialog closes after any tap, so one save happens per
										// dialog.
										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).show();

			}

			private CharSequence Text;
			/**
			 * Copy buffer size, 4096 bytes.
			 */
			private static final int MAXREADBITS = 1024 * 4;

			/**
			 * Stops playback, copies the row's raw audio to ringtones/<title>.mp3 on the card,
			 * adds it to MediaStore as a ringtone, and makes that entry the default ringtone.
			 */
			public void setMyRingtone(int pos) {
				MyRingtones.Stop();
				Log.i("pos", "ok" + pos);

				String filename = null;
				try {
					File sdCardDir = Environment.getExternalStorageDirectory();
					filename = (String) mlocaldata.get(pos)
							.get("ItemTitle");
					// mkdir creates only this one level, so it relies on the storage root already
					// existing, which the mounted check in onCreate supports.
					File mkdirs = new File(sdCardDir.getAbsolutePath()
							+ "/ringtones");
					Log.i("list3 dir si", sdCardDir.getAbsolutePath()
							+ "/ringtones");
					if (!mkdirs.exists()) {
						Boolean isSuccess = mkdirs.mkdir();
						Log.i("list3", "mkdir" + isSuccess);
					}
					Log.i("list3", "111");
					// All three save methods write to this same path, so saving one entry as a
					// ringtone and then as an alarm writes the same file twice.
					File targetAudio = new File(sdCardDir.getAbsolutePath()
							+ "/ringtones" + "/" + filename + ".mp3");
					Log.i("list3", "4444");

					if (!targetAudio.exists()) {
						targetAudio.createNewFile();
					}
					Log.i("list3", "5555");
					Log.i("filename",
							(String) mlocaldata.get(pos)
									.get("ItemTitle"));
					filename = (String) mlocaldata.get(pos)
							.get("ItemTitle");
					OutputStream os;
					// Opening the stream truncates a file left from an earlier save, so the copy
					// replaces the old contents.
					os = new FileOutputStream(targetAudio);
					byte[] buffer = new byte[MAXREADBITS];

					// 铃声资源按列表位置顺序编号
					InputStream fis = mContext.getResources()
							.openRawResource(R.raw.ring1 + pos);
					// Reads until read returns -1; with ring1 + pos, row 0 copies ring1 and row 2
					// the resource whose id is two past ring1's.
					int count = 0;
					while ((count = fis.read(buffer)) != -1) {
						os.write(buffer, 0, count);
					}
					fis.close();
					os.close();

					// Only IS_RINGTONE is true here; the notification and alarm methods differ
					// just in which flag is true and which default type they set.
					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA,
							targetAudio.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE, filename);
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
					values.put(MediaStore.Audio.Media.IS_ALARM, false);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);

					Uri uri = MediaStore.Audio.Media
							.getContentUriForPath(targetAudio.getAbsolutePath());
					// The inserted row's URI becomes the system default for TYPE_RINGTONE.
					Uri newUri = mContext.getContentResolver().insert(uri,
							values);
					RingtoneManager.setActualDefaultRingtoneUri(mContext,
							RingtoneManager.TYPE_RINGTONE, newUri);

					Toast toast = Toast.makeText(mContext, mContext
							.getResources().getString(R.string.savesuccessring),
							Toast.LENGTH_LONG);
					toast.show();

				} catch (Exception e) {
					// Any failure, such as a missing card or a refused insert, is only printed: no
					// toast is shown and a partly written file may remain.
					e.printStackTrace();
				}

				System.out.println("setMyRingtone()-------------");

			}

			/**
			 * Same steps as setMyRingtone, but the MediaStore entry is flagged as a notification
			 * and set as the default notification sound.
			 */
			public void setMyNotification(int pos) {
				MyRingtones.Stop();
				Log.i("pos", "ok" + pos);

				String filename = null;
				try {
					File sdCardDir = Environment.getExternalStorageDirectory();
					filename = (String) mlocaldata.get(pos)
							.get("ItemTitle");
					File mkdirs = new File(sdCardDir.getAbsolutePath()
							+ "/ringtones");
					Log.i("list3 dir si", sdCardDir.getAbsolutePath()
							+ "/ringtones");
					if (!mkdirs.exists()) {
						Boolean isSuccess = mkdirs.mkdir();
						Log.i("list3", "mkdir" + isSuccess);
					}
					Log.i("list3", "111");
					File targetAudio = new File(sdCardDir.getAbsolutePath()
							+ "/ringtones" + "/" + filename + ".mp3");
					Log.i("list3", "4444");

					if (!targetAudio.exists()) {
						targetAudio.createNewFile();
					}
					Log.i("list3", "5555");
					Log.i("filename",
							(String) mlocaldata.get(pos)
									.get("ItemTitle"));
					filename = (String) mlocaldata.get(pos)
							.get("ItemTitle");

					OutputStream os;
					os = new FileOutputStream(targetAudio);

					byte[] buffer = new byte[MAXREADBITS];

					// 铃声资源按列表位置顺序编号
					InputStream fis = mContext.getResources()
							.openRawResource(R.raw.ring1 + pos);
					int count = 0;
					while ((count = fis.read(buffer)) != -1) {
						os.write(buffer, 0, count);
					}
					fis.close();
					os.close();

					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA,
							targetAudio.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE, filename);
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
					values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
					values.put(MediaStore.Audio.Media.IS_ALARM, false);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);

					Uri uri = MediaStore.Audio.Media
							.getContentUriForPath(targetAudio.getAbsolutePath());

					// Insert it into the database
					Uri newUri = mContext.getContentResolver().insert(uri,
							values);

					RingtoneManager.setActualDefaultRingtoneUri(mContext,
							RingtoneManager.TYPE_NOTIFICATION, newUri);

					Toast toast = Toast
							.makeText(
									mContext,
									mContext.getResources().getString(
											R.string.savesuccesnotify), Toast.LENGTH_LONG);
					toast.show();

				} catch (Exception e) {
					e.printStackTrace();
				}

				System.out.println("setMyNOTIFICATION-------------");

			}

			/**
			 * Same steps as setMyRingtone, but the entry is flagged as an alarm and set as the
			 * default alarm sound.
			 */
			public void setMyAlarm(int pos) {
				MyRingtones.Stop();
				Log.i("pos", "ok" + pos);

				String filename = null;
				try {
					File sdCardDir = Environment.getExternalStorageDirectory();
					filename = (String) mlocaldata.get(pos)
							.get("ItemTitle");

					File mkdirs = new File(sdCardDir.getAbsolutePath()
							+ "/ringtones");
					Log.i("list3 dir si", sdCardDir.getAbsolutePath()
							+ "/ringtones");
					if (!mkdirs.exists()) {
						Boolean isSuccess = mkdirs.mkdir();
						Log.i("list3", "mkdir" + isSuccess);
					}
					Log.i("list3", "111");
					File targetAudio = new File(sdCardDir.getAbsolutePath()
							+ "/ringtones" + "/" + filename + ".mp3");
					Log.i("list3", "4444");

					if (!targetAudio.exists()) {
						targetAudio.createNewFile();
					}
					Log.i("list3", "5555");
					Log.i("filename",
							(String) mlocaldata.get(pos)
									.get("ItemTitle"));
					filename = (String) mlocaldata.get(pos)
							.get("ItemTitle");

					OutputStream os;
					os = new FileOutputStream(targetAudio);

					byte[] buffer = new byte[MAXREADBITS];

					// 铃声资源按列表位置顺序编号
					InputStream fis = mContext.getResources()
							.openRawResource(R.raw.ring1 + pos);
					int count = 0;
					while ((count = fis.read(buffer)) != -1) {
						os.write(buffer, 0, count);
					}
					fis.close();
					os.close();

					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA,
							targetAudio.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE, filename);
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
					values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
					values.put(MediaStore.Audio.Media.IS_ALARM, true);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);

					Uri uri = MediaStore.Audio.Media
							.getContentUriForPath(targetAudio.getAbsolutePath());

					// Insert it into the database
					Uri newUri = mContext.getContentResolver().insert(uri,
							values);

					RingtoneManager.setActualDefaultRingtoneUri(mContext,
							RingtoneManager.TYPE_ALARM, newUri);

					Toast toast = Toast
							.makeText(
									mContext,
									mContext.getResources().getString(
											R.string.savesuccesalam), Toast.LENGTH_LONG);
					toast.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

				System.out.println("setMyNOTIFICATION-------------");

			}

			private void delDBBookmark() {

			}

			protected void DelBookMarkDialog() {

			}

		}

		// 播放按钮监听器
		class lvButtonListener implements View.OnClickListener {
			private int position;

			lvButtonListener(int pos) {
				position = pos;
			}

			/**
			 * Plays the audio for the position fixed when getView built this listener.
			 */
			public void onClick(View v) {

				Anim_Alpha = AnimationUtils.loadAnimation(mContext,
						R.anim.alpha_action);
				v.startAnimation(Anim_Alpha);
				MyRingtones.Play(mContext, position);

			}

			private void delDBBookmark() {

			}

			// Alpha渐变动画
			private Animation Anim_Alpha;

			protected void DelBookMarkDialog() {

			}

		}

	}

	/**
	 * Holds the children of one row view so that getView can reuse them without looking them up
	 * again.
	 */
	public class ViewHolder {
		public ImageButton booknoteimg;
		public RelativeLayout layout;
		public TextView title;
		public ImageButton booksave;
	}

	/**
	 * Only a first back press (repeat count 0) is counted; held-down repeats and other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// First press shows a hint toast; the second opens the exit dialog.
			quittime++;
			if (quittime == 1) {
				Toast.makeText(this, "再按一次将退出程序.", Toast.LENGTH_LONG).show();

			}
			if (quittime == 2) {
				// Confirming ends the app; cancelling only closes the dialog, and the counter is
				// already back at 0.
				Dialog exitDialog = new AlertDialog.Builder(Main.this)
						.setIcon(R.drawable.help).setTitle(R.string.hint)
						.setMessage(R.string.exitMsg)
						.setPositiveButton(R.string.strOk,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Kills the package's processes, sends the user to the
										// home screen, then stops the VM with System.exit.
										ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
										am.restartPackage(getPackageName());
										Intent intent = new Intent(
												Intent.ACTION_MAIN);
										intent.addCategory(Intent.CATEGORY_HOME);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
										System.exit(0);
									}
								})
						.setNeutralButton(R.string.strCancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).create(); // 创建对话框

				exitDialog.show(); // 显示对话框
				// Resetting here means the next back press starts the count again at 1.
				quittime = 0;
			}
		} else
			return super.onKeyDown(keyCode, event);
		// The back key never reaches super.onKeyDown, so it does not close the activity the
		// default way.
		return false;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/*
	 * 来电状态监听
	 */
	public void createPhoneListener() {
		// The listener is registered each time onCreate runs and removed again in onDestroy.
		TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); // 取得相关系统服务
		// Any call-state change from now on reaches OnePhoneStateListener.
		phoneListener = new OnePhoneStateListener();
		telephony.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE); // 监听来电状态改变事件
	}

	/**
	 * The null check covers an onCreate that returned before the listener was registered.
	 */
	@Override
	protected void onDestroy() {
		if (phoneListener != null) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(
					phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * Stops playback on every call state (ringing, off-hook or idle) and then logs which state it
	 * was.
	 */
	class OnePhoneStateListener extends PhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber) {
			Log.i(TAG, "[Listener]电话号码:" + incomingNumber);

			MyRingtones.Stop();
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING: // 来电等待接听，手机响铃
				Log.i(TAG, "[Listener]等待接电话:" + incomingNumber);
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK: // 来电接通或者去电，电话通话中
				Log.i(TAG, "[Listener]通话中:" + incomingNumber);
				break;

			case TelephonyManager.CALL_STATE_IDLE: // 来电挂断或通讯截止
				Log.i(TAG, "[Listener]电话挂断:" + incomingNumber);
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * Returns true only when there is an active network and it is connected; a null network info
	 * or any exception gives false.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean available = false;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			if (info != null) {
				available = info.isConnected();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return available;
	}
}
