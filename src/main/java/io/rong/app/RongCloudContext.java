/*
 * Keeps a local SQLite cache of user records for chat through UserInfosOpenHelper. init must run
 * before getInstance, which returns null until then. Each init replaces the instance and keeps the
 * application context. Rows are written by insertOrReplaceUserInfos and read back column by column
 * by readUserInfos. refreshFrends asks the server for the friend list, whose reply
 * FriendsRefreshCallback stores.
 */
package io.rong.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;

import io.rong.app.database.UserInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 融云相关的本地数据：好友等用户信息缓存在本地表UserInfos中。
 */
public class RongCloudContext {
	private static RongCloudContext instance;

	private final Context context;
	private final UserInfosOpenHelper dbHelper;

	private RongCloudContext(Context context) {
		this.context = context;
		this.dbHelper = new UserInfosOpenHelper(context);
	}

	public static void init(Context context) {
		instance = new RongCloudContext(context.getApplicationContext());
	}

	public static RongCloudContext getInstance() {
		return instance;
	}

	public void insertOrReplaceUserInfos(UserInfos userInfos) {
		ContentValues values = new ContentValues();
		values.put("userid", userInfos.getUserid());
		values.put("username", userInfos.getUsername());
		values.put("portrait", userInfos.getPortrait());
		values.put("status", userInfos.getStatus());
		values.put("photoWall", userInfos.getPhotoWall());
		values.put("school", userInfos.getSchool());
		values.put("signature", userInfos.getSignature());
		// replace inserts the row, first removing any existing row it clashes with on a unique or
		// primary key; without such a clash it is a plain insert.
		dbHelper.getWritableDatabase().replace(UserInfosOpenHelper.TABLE, null, values);
	}

	/** 清空本地缓存的所有用户信息 */
	public void deleteUserInfos() {
		dbHelper.getWritableDatabase().delete(UserInfosOpenHelper.TABLE, null, null);
	}

	/**
	 * Deletes every row whose userid matches; an unknown id deletes nothing.
	 */
	public void deleteUserInfos(String userid) {
		dbHelper.getWritableDatabase().delete(UserInfosOpenHelper.TABLE, "userid = ?",
				new String[] { userid });
	}

	/** 删除用户信息表并按当前结构重建 */
	public void dropTableUserInfo() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + UserInfosOpenHelper.TABLE);
		// The helper's onCreate is called directly so the table exists again right after the drop.
		dbHelper.onCreate(db);
	}

	public UserInfos getUserInfosById(String userid) {
		Cursor cursor = dbHelper.getReadableDatabase().query(UserInfosOpenHelper.TABLE, null,
				"userid = ?", new String[] { userid }, null, null, null);
		try {
			// Only the first matching row is read; the result is null when none matches.
			return cursor.moveToFirst() ? readUserInfos(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/** 本地缓存的所有用户信息，按存入的顺序 */
	public List<UserInfos> loadAllUserInfos() {
		List<UserInfos> list = new ArrayList<UserInfos>();
		Cursor cursor = dbHelper.getReadableDatabase().query(UserInfosOpenHelper.TABLE, null,
				null, null, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				list.add(readUserInfos(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Columns are looked up by name, so their order in the table does not matter; status is read
	 * as a string.
	 */
	private static UserInfos readUserInfos(Cursor cursor) {
		UserInfos userInfos = new UserInfos();
		userInfos.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		userInfos.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		userInfos.setPortrait(cursor.getString(cursor.getColumnIndex("portrait")));
		userInfos.setStatus(cursor.getString(cursor.getColumnIndex("status")));
		userInfos.setPhotoWall(cursor.getString(cursor.getColumnIndex("photoWall")));
		userInfos.setSchool(cursor.getString(cursor.getColumnIndex("school")));
		userInfos.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
		return userInfos;
	}

	/** 是否为好友 */
	public boolean isFriend(String userid) {
		UserInfos userInfos = getUserInfosById(userid);
		// A user counts as a friend only when a cached row exists and its status is the string
		// "1".
		return userInfos != null && "1".equals(userInfos.getStatus());
	}

	/** 从服务器获取好友列表并存入本地，clear为true时同时加入系统账号 */
	public void refreshFrends(boolean clear) {
		HttpUtils.post(context, "client_getFriends.htm", UserInfoUtil.getLoginParams(context),
				new FriendsRefreshCallback(context, clear));
	}
}
