package com.zenronix.star.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;

/**
 * An AbDBHelper whose file lies in the folder dbPath of the app's external files folder (the
 * internal files folder when there is no external storage).
 */
public class AbSDDBHelper extends AbDBHelper {

	public AbSDDBHelper(Context context, String dbPath, String dbName, CursorFactory factory,
			int version, Class<?>[] modelClasses) {
		super(context, getDatabaseFile(context, dbPath, dbName), factory, version, modelClasses);
	}

	private static String getDatabaseFile(Context context, String dbPath, String dbName) {
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, dbPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, dbName).getAbsolutePath();
	}
}
