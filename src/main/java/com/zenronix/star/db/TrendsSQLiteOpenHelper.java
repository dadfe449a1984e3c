/*
 * Creates the trends_record table when the file is first made and, on any version change, drops it
 * and creates it again, so every stored trend and its read state is lost on upgrade.
 */
package com.zenronix.star.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of dao.TrendsDao: one table, trends_record, with a row per friend trend and its
 * read state (1 read, 2 unread).
 */
public class TrendsSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "trends.db";
	/**
	 * Raising this makes onUpgrade run on the next open.
	 */
	private static final int DB_VERSION = 1;

	public TrendsSQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite assigns _id itself; read_state holds 1 or 2 as described above.
		db.execSQL("CREATE TABLE trends_record ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "cover TEXT, "
				+ "userId INTEGER, "
				+ "artType INTEGER, "
				+ "name TEXT, "
				+ "content TEXT, "
				+ "artId INTEGER, "
				+ "photo TEXT, "
				+ "msg_type TEXT, "
				+ "timetag INTEGER, "
				+ "commentId INTEGER, "
				+ "read_state INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS trends_record");
		onCreate(db);
	}
}
