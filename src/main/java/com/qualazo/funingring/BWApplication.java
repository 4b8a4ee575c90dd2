/*
 * Holds app-wide state and the single SQLite handle. init builds paths from the package name, has
 * DataBaseHelper copy the bundled database if it is missing, then opens it into db. closedb
 * assumes init has already run.
 */
package com.qualazo.funingring;

import android.app.Application;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * 应用对象，在里面初始化数据库相关的数据，并且加载数据库db
 * */
public class BWApplication extends Application {

	public String ljg = "测试数据";
	public SQLiteDatabase db;
	public String packagename = "";
	public String rootpath = "";// 数据库 的根路径
	public int debugmode = 0;
	public int m_currentbookid = 0;

	/**
	 * 初始化路径并打开数据库
	 * */
	public void init(Context context) {
		packagename = "/data/data/" + getPackageName() + "/epub/";
		rootpath = "/data/data/" + getPackageName() + "/";

		// The paths must be set before this line, since the helper constructor reads rootpath. The
		// helper also casts this context to Activity, so init has to be passed an Activity.
		DataBaseHelper myDbHelper = new DataBaseHelper(context);

		try {
			myDbHelper.createDataBase();

		} catch (IOException ioe) {

			throw new Error("Unable to create database");

		}

		try {

			db = myDbHelper.openDataBase();// 将刚刚被复制到手机中的数据库加载进来

		} catch (SQLException sqle) {

			throw sqle;
		}

	}

	// 关闭数据库
	public void closedb() {
		db.close();
	}
}
