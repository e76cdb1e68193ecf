/*
 * Keeps the local SQLite file fdd_userinfos.db at schema version 1 with one UserInfos table. Its
 * columns match the fields of UserInfos, and userid is the primary key, so the table holds one row
 * per user id.
 */
package io.rong.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户信息表UserInfos所在的本地数据库。
 */
class UserInfosOpenHelper extends SQLiteOpenHelper {
	static final String TABLE = "UserInfos";

	UserInfosOpenHelper(Context context) {
		super(context, "fdd_userinfos.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (userid TEXT PRIMARY KEY, username TEXT,"
				+ " portrait TEXT, status TEXT, photoWall TEXT, school TEXT, signature TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version rise drops the table and builds it again, so every cached user row is
		// discarded and must be fetched again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}
}
