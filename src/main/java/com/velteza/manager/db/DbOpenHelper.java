/*
 * Opens the app's single database file at schema version 1. When the file is first created, it
 * builds the user, order, order content, order staff and notice tables. Only one instance is kept,
 * built from the application context.
 */
package com.velteza.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 建立用户、订单和通知表
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "velteza.db";
	private static final int DB_VERSION = 1;
	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// Uses the application context so the shared instance does not keep whichever activity
			// first asked for it.
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate only when the database file does not yet exist. Table
		// changes therefore do not reach installs that already have the file.
		db.execSQL("CREATE TABLE usertable (fullName TEXT, employeeId TEXT, stationCode TEXT, orgId TEXT, picPath TEXT, gradeCode TEXT, Token TEXT, orgName TEXT, mobile TEXT)");
		db.execSQL("CREATE TABLE ordertable (orderNo TEXT, employeeId TEXT, position INTEGER, payMethod TEXT, serviceTime TEXT, servicePeriod TEXT, alternative INTEGER, serviceAddress TEXT, coordinateX REAL, coordinateY REAL, fullName TEXT, mobiePhone TEXT, selectGoods TEXT, area TEXT, remark TEXT, status INTEGER, delayStatus TEXT, delayTimeLength TEXT, delayAmount TEXT, delayPayStatus TEXT, extendedTo TEXT)");
		db.execSQL("CREATE TABLE ordercontenttable (position INTEGER, orderNo TEXT, contentId TEXT, contentName TEXT)");
		db.execSQL("CREATE TABLE orderstafftable (position INTEGER, orderNo TEXT, staffId TEXT, staffName TEXT, isStatus INTEGER, contentIds TEXT)");
		// The notice table is the only one with a primary key, and that id is what openNotice and
		// deleteNotice match on.
		db.execSQL("CREATE TABLE " + DBManager.TABLE_NOTICE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT, msg TEXT, time INTEGER, onOff INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
