/*
 * Stores one user profile in a single SQLite table and reads it back by employee id. saveUser
 * empties the table before writing, so the table holds at most the latest saved user, and getUser
 * can only find that user. Both methods are synchronized and open and close the database on each
 * call.
 */
package com.velteza.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velteza.manager.model.UserModel;

public class UserDao {

	private DbOpenHelper openHelper;
	
	public static final String TABLE_USER = "usertable";//用户信息表
	public static final String USER_FULLNAME = "fullName";//用户名称
	public static final String USER_EMPLOYEEID = "employeeId";//用户编号
	public static final String USER_STATIONCODE = "stationCode";//岗位
	public static final String USER_ORGID = "orgId";
	public static final String USER_PICPATH = "picPath";//图片地址
	public static final String USER_GRADECODE = "gradeCode";//评级
	public static final String USER_TOKEN = "Token";
	public static final String USER_ORGNAME = "orgName";
	public static final String USER_MOBILE = "mobile";//手机号

	public UserDao(Context context){
		openHelper = DbOpenHelper.getInstance(context);
	}
	
	/**
	 * 存用户
	 */
	synchronized public boolean saveUser(UserModel user){
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			
			if (db.isOpen()) {
				// Deleting every row first keeps the table to a single user; the delete and the
				// later replace are not in a transaction, so a failure between them leaves the
				// table empty and returns false.
				db.delete(TABLE_USER, null, null);
				
				ContentValues values = new ContentValues();
				// The full name is always put, even when null; the other fields are put only when
				// non-null, leaving those columns unset.
				values.put(USER_FULLNAME, user.getFullName());
				
				if(user.getEmployeeId()!=null){
					values.put(USER_EMPLOYEEID, user.getEmployeeId());
				}
				if(user.getStationCode()!=null){
					values.put(USER_STATIONCODE, user.getStationCode());
				}
				if(user.getOrgId()!=null){
					values.put(USER_ORGID, user.getOrgId());
				}
				if(user.getPicUrl()!=null) {
					values.put(USER_PICPATH, user.getPicUrl());
				}
				if(user.getGradeCode()!=null){
					values.put(USER_GRADECODE, user.getGradeCode());
				}
				if(user.getToken()!=null){
					values.put(USER_TOKEN, user.getToken());
				}
				if(user.getOrgName()!=null){
					values.put(USER_ORGNAME, user.getOrgName());
				}
				if(user.getPhoneNo()!=null){
					values.put(USER_MOBILE, user.getPhoneNo());
				}
				// The table was just emptied, so this replace has no row to conflict with and adds
				// the single new row.
				db.replace(TABLE_USER, null, values);

			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			if(db != null){
				db.close();
			}
		}
		
		return true;
	}
	/**
	 * 取用户
	 * @param id
	 * @return
	 */
	synchronized public UserModel getUser(String id){
		UserModel model = null;
		SQLiteDatabase db = null;
		
		try {
			db = openHelper.getReadableDatabase();
			if(db.isOpen()){
				// String.valueOf turns a null id into the text "null", so the query then matches
				// only a user saved with that literal employee id.
				Cursor cursor = db.rawQuery("select * from "+TABLE_USER+" where "+ USER_EMPLOYEEID + "=?", new String[]{String.valueOf(id)});
				
				// Each matching row replaces the previous model, so the last row wins; with no
				// match, model stays null.
				while(cursor.moveToNext()){
					String fullName = cursor.getString(cursor.getColumnIndex(USER_FULLNAME));
					String employeeId= cursor.getString(cursor.getColumnIndex(USER_EMPLOYEEID));
					String stationCode = cursor.getString(cursor.getColumnIndex(USER_STATIONCODE));
					String orgId = cursor.getString(cursor.getColumnIndex(USER_ORGID));
					String picPath = cursor.getString(cursor.getColumnIndex(USER_PICPATH));
					String gradeCode = cursor.getString(cursor.getColumnIndex(USER_GRADECODE));
					String token = cursor.getString(cursor.getColumnIndex(USER_TOKEN));
					String orgName = cursor.getString(cursor.getColumnIndex(USER_ORGNAME));
					String phoneNo = cursor.getString(cursor.getColumnIndex(USER_MOBILE));

					model = new UserModel();

					model.setFullName(fullName);
					model.setEmployeeId(employeeId);
					model.setStationCode(stationCode);
					model.setOrgId(orgId);
					model.setPicUrl(picPath);
					model.setGradeCode(gradeCode);
					model.setToken(token);
					model.setOrgName(orgName);
					model.setPhoneNo(phoneNo);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception makes the method return null, the same result as no match, so callers
			// cannot tell the two cases apart.
			model = null;
		}finally{
			if(db != null){
				db.close();
			}
		}
		return model;
	}
}
