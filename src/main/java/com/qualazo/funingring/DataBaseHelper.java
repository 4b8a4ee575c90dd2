package com.qualazo.funingring;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualazo.funingring.l91lingsheng.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bundled raw database is copied to rootpath once and then opened directly. onCreate and
 * onUpgrade are empty, so the version number never builds or migrates a schema.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static String DB_NAME = "database.s3db";

	private final int MAXREADBITS = 1024*4; // 每次最大读取 4K
	private String db_path = "";
	
	

	private SQLiteDatabase myDataBase;

	private final Context myContext;
	
	
	/* 获得对Activity的引用 */
	private  final Activity activity;

	public int getMAXREADBITS() {
		return MAXREADBITS;
	}

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application resources.
	 * 
	 * @param context
	 */
	public DataBaseHelper(Context context) {

		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// The context must be an Activity whose application is a BWApplication, or a
		// ClassCastException is thrown. db_path is captured here, so later changes to rootpath do
		// not reach copy or open.
		activity = (Activity) this.myContext;

		db_path = ((BWApplication) activity.getApplication()).rootpath;
	}

	/**
	 * 创建 Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {// 创建数据库

		boolean dbExist = checkDataBase();//检查是否已经拷贝过数据库了

		if (dbExist) {//如果已经拷贝过，什么都不做

			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.(将创建的数据库覆盖掉)

			this.getReadableDatabase();
			this.close();

			// The copy writes to db_path plus DB_NAME, and any IOException becomes an Error.
			try {

				copyDataBase();

			} catch (IOException e) {

				throw new Error("Error copying database");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {

			String myPath = ((BWApplication) activity.getApplication()).rootpath
					+ DB_NAME;
			System.out.println("checkDataBase is " + myPath);
			// Any SQLiteException, whether the file is missing or unreadable, counts as absent and
			// triggers a fresh copy.
			checkDB = SQLiteDatabase
					.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		} catch (SQLiteException e) {

			// database doesn't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		return checkDB != null;
	}

	private void splitefile(){
		
	}

	private int databasefilenumber = 0; // 文件的数量

	public int getDatabasefilenumber() {
		return databasefilenumber;
	}

	public void setDatabasefilenumber(int databasefilenumber) {
		this.databasefilenumber = databasefilenumber;
	}

	/**
	 * Copies the database from the raw resources to the database path.
	 * */
	private void copyDataBase() throws IOException {

		System.out.println("copyDataBase 111");

		// 从raw资源中复制这个文件到数据库目录下面

		File DBFile = new File(db_path, DB_NAME);

		OutputStream os = new FileOutputStream(DBFile);

		DBFile.createNewFile();

		// The last read can be shorter than the buffer, so only count bytes are written.
		byte[] buffer = new byte[MAXREADBITS];
		int count;
		InputStream is = activity.getResources().openRawResource(
				R.raw.database);

		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}

		is.close();
		os.close();

		System.out.println("copyDataBase 333");

	}

	public SQLiteDatabase openDataBase() throws SQLException {

		// Open the database
		String myPath = db_path + DB_NAME;
		System.out.println("openDataBase " + myPath);

		// This throws SQLiteException if the file cannot be opened. The handle is kept so that
		// close() releases it.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		return myDataBase;

	}

	@Override
	public synchronized void close() {

		// myDataBase is null if openDataBase was never called.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
