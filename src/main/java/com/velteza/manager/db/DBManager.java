/*
 * Single shared entry point to the local database. User reads and writes go through a UserDao.
 * Notices are inserted, counted, listed, marked read and deleted directly in the notice table. The
 * notice methods are synchronized on the one instance so they cannot interleave. onOff stores read
 * state as an integer, 0 unread and 1 read: saveNotice writes it from the model, getUnread counts
 * the zeros and openNotice sets it to 1.
 */
package com.velteza.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velteza.manager.model.NoticeModel;
import com.velteza.manager.model.UserModel;

import java.util.ArrayList;

/**
 * 数据库管理：用户交给UserDao，通知存在通知表
 */
public class DBManager {
	/**
	 * Also used by DbOpenHelper when it creates the table, so both refer to the same name.
	 */
	public static final String TABLE_NOTICE = "noticetable";
	private static DBManager instance;
	private DbOpenHelper openHelper;
	private UserDao userDao;

	private DBManager(Context context) {
		openHelper = DbOpenHelper.getInstance(context);
		userDao = new UserDao(context);
	}

	public static synchronized DBManager getInstance(Context context) {
		if (instance == null) {
			// The context is used only on the first call. Later calls return the existing instance
			// whatever context they pass.
			instance = new DBManager(context);
		}
		return instance;
	}

	public UserModel getUser(String id) {
		return userDao.getUser(id);
	}

	public boolean saveUser(UserModel user) {
		return userDao.saveUser(user);
	}

	public synchronized void saveNotice(NoticeModel notice) {
		ContentValues values = new ContentValues();
		values.put("type", notice.getType());
		values.put("name", notice.getName());
		values.put("msg", notice.getMsg());
		values.put("time", notice.getTime());
		values.put("onOff", notice.isOnOff() ? 1 : 0);
		// id is left out so the table's AUTOINCREMENT key assigns it. The model's own id is
		// ignored here.
		openHelper.getWritableDatabase().insert(TABLE_NOTICE, null, values);
	}

	public synchronized int getUnread() {
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(
				"select count(*) from " + TABLE_NOTICE + " where onOff=?", new String[]{"0"});
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public synchronized ArrayList<NoticeModel> getNoticeList() {
		ArrayList<NoticeModel> list = new ArrayList<NoticeModel>();
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(
				"select * from " + TABLE_NOTICE + " order by time desc", null);
		while (cursor.moveToNext()) {
			NoticeModel notice = new NoticeModel();
			notice.setId(cursor.getInt(cursor.getColumnIndex("id")));
			notice.setType(cursor.getInt(cursor.getColumnIndex("type")));
			notice.setName(cursor.getString(cursor.getColumnIndex("name")));
			notice.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
			notice.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			notice.setOnOff(cursor.getInt(cursor.getColumnIndex("onOff")) == 1);
			list.add(notice);
		}
		cursor.close();
		return list;
	}

	public synchronized void openNotice(int id) {
		ContentValues values = new ContentValues();
		values.put("onOff", 1);
		// An id that matches no row updates nothing and raises no error.
		openHelper.getWritableDatabase().update(TABLE_NOTICE, values, "id=?", new String[]{String.valueOf(id)});
	}

	public synchronized void deleteNotice(int id) {
		openHelper.getWritableDatabase().delete(TABLE_NOTICE, "id=?", new String[]{String.valueOf(id)});
	}
}
