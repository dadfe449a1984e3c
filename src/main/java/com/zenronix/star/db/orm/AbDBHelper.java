package com.zenronix.star.db.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a database and keeps the tables of the given model classes in it. Tables of classes
 * with @Table(isSuffix = true) carry the suffix given here, so one database file can hold a set
 * of tables for each suffix.
 */
public class AbDBHelper extends SQLiteOpenHelper {

	private Class<?>[] modelClasses;
	private String suffix;

	public AbDBHelper(Context context, String name, CursorFactory factory, int version,
			Class<?>[] modelClasses) {
		this(context, name, factory, version, modelClasses, null);
	}

	public AbDBHelper(Context context, String name, CursorFactory factory, int version,
			Class<?>[] modelClasses, String suffix) {
		super(context, name, factory, version);
		this.modelClasses = modelClasses;
		this.suffix = suffix;
	}

	public String getSuffix() {
		return suffix;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	/**
	 * The file is shared by every suffix, so the tables of this suffix may not be there yet.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (!db.isReadOnly()) {
			createTables(db);
		}
	}

	/**
	 * Drops every table of the file, the ones of other suffixes too, and builds the tables again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		List<String> tables = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name <> ?",
				new String[] { "table", "sqlite_%", "android_metadata" });
		try {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		for (String table : tables) {
			TableHelper.dropTable(db, table);
		}
		onCreate(db);
	}

	private void createTables(SQLiteDatabase db) {
		if (modelClasses == null) {
			return;
		}
		for (Class<?> clazz : modelClasses) {
			TableHelper.createTable(db, clazz, suffix);
		}
	}
}
