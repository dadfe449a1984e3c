package com.zenronix.star.db.orm;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Foreign;
import com.zenronix.star.db.orm.annotation.Id;
import com.zenronix.star.db.orm.annotation.Relations;
import com.zenronix.star.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the table layout of an annotated model class: table name, @Column fields (the class and
 * its superclasses), the @Id and @Foreign fields and the @Relations fields.
 */
public class TableHelper {

	private static final String TAG = "TableHelper";

	/**
	 * @Table name, with "_" and the suffix added when isSuffix is set and a suffix is given.
	 * Classes without @Table use their simple name.
	 */
	public static String getTableName(Class<?> clazz, String suffix) {
		Table table = clazz.getAnnotation(Table.class);
		if (table == null) {
			return clazz.getSimpleName();
		}
		String name = table.name();
		if (table.isSuffix() && suffix != null && suffix.length() > 0) {
			name = name + "_" + suffix;
		}
		return name;
	}

	/**
	 * @Column fields from the class up to its topmost superclass. A column name seen twice is
	 * kept once, the subclass field first.
	 */
	public static List<Field> getColumnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		Set<String> names = new HashSet<String>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column == null || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				if (names.add(column.name())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	public static Field getIdField(Class<?> clazz) {
		for (Field field : getColumnFields(clazz)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
		}
		return null;
	}

	public static Field getForeignField(Class<?> clazz) {
		for (Field field : getColumnFields(clazz)) {
			if (field.isAnnotationPresent(Foreign.class)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * The @Foreign column, or the @Id column when the class has no @Foreign one.
	 */
	public static Field getKeyField(Class<?> clazz) {
		Field field = getForeignField(clazz);
		return field != null ? field : getIdField(clazz);
	}

	public static List<Field> getRelationFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Relations.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	public static String getColumnName(Field field) {
		return field.getAnnotation(Column.class).name();
	}

	/**
	 * Creates the table when it does not exist. An integer @Id named "_id" is the row key that
	 * SQLite assigns; any other @Id keeps the given values and is unique, so rows stay in the
	 * order they were written. A class without @Column fields has no table.
	 */
	public static void createTable(SQLiteDatabase db, Class<?> clazz, String suffix) {
		List<Field> fields = getColumnFields(clazz);
		if (fields.isEmpty()) {
			Log.w(TAG, "no @Column fields, no table for " + clazz.getName());
			return;
		}
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS \"").append(getTableName(clazz, suffix)).append("\" (");
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			String type = getColumnType(field.getType());
			if (i > 0) {
				sql.append(", ");
			}
			sql.append('"').append(getColumnName(field)).append("\" ").append(type);
			if (field.isAnnotationPresent(Id.class)) {
				if ("_id".equals(getColumnName(field)) && "INTEGER".equals(type)) {
					sql.append(" PRIMARY KEY AUTOINCREMENT");
				} else {
					sql.append(" UNIQUE");
				}
			}
		}
		sql.append(")");
		db.execSQL(sql.toString());
	}

	public static void dropTable(SQLiteDatabase db, String tableName) {
		db.execSQL("DROP TABLE IF EXISTS \"" + tableName + "\"");
	}

	public static String getColumnType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == byte[].class) {
			return "BLOB";
		}
		return "TEXT";
	}
}
