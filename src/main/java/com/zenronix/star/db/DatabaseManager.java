package com.zenronix.star.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one database handle between nested users: openWritableDatabase opens it for the first
 * user and counts the others, and closeDatabase closes it when the last user is done.
 */
public class DatabaseManager {

	private static DatabaseManager instance;
	private static SQLiteOpenHelper openHelper;

	private int openCounter;
	private SQLiteDatabase database;

	public static synchronized void initInstance(SQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new DatabaseManager();
			openHelper = helper;
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName()
					+ " is not initialized, call initInstance first");
		}
		return instance;
	}

	public synchronized SQLiteDatabase openWritableDatabase() {
		openCounter++;
		if (openCounter == 1) {
			database = openHelper.getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		if (openCounter == 0) {
			return;
		}
		openCounter--;
		if (openCounter == 0) {
			database.close();
		}
	}
}
