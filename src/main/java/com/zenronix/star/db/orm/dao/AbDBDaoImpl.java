package com.zenronix.star.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenronix.star.db.orm.AbDBHelper;
import com.zenronix.star.db.orm.TableHelper;
import com.zenronix.star.db.orm.annotation.Relations;
import com.zenronix.star.db.orm.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes objects of one annotated class through its @Column fields. The @Id column
 * is the key of queryOne, update and delete; the @Foreign column (the @Id one when there is no
 * @Foreign) is the key of queryOne4Foreign and updateByForeign and links the rows of @Relations
 * fields. Open the database with startWritableDatabase or startReadableDatabase and close it
 * with closeDatabase.
 */
public class AbDBDaoImpl<T> {

	private static final String TAG = "AbDBDaoImpl";

	/**
	 * Given to queryOne4Foreign instead of a key, it returns the first row of the table.
	 */
	public static final int TYPE_QUERY = -1;

	private AbDBHelper dbHelper;
	private Class<T> clazz;
	private String tableName;
	private SQLiteDatabase db;

	public AbDBDaoImpl(AbDBHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.tableName = TableHelper.getTableName(clazz, dbHelper.getSuffix());
	}

	/**
	 * @param transaction true starts a transaction that closeDatabase(true) commits
	 */
	public void startReadableDatabase(boolean transaction) {
		db = dbHelper.getReadableDatabase();
		if (transaction) {
			db.beginTransaction();
		}
	}

	/**
	 * @param transaction true starts a transaction that closeDatabase(true) commits
	 */
	public void startWritableDatabase(boolean transaction) {
		db = dbHelper.getWritableDatabase();
		if (transaction) {
			db.beginTransaction();
		}
	}

	/**
	 * @param transaction true commits the transaction opened by startXxxDatabase(true)
	 */
	public void closeDatabase(boolean transaction) {
		if (db == null) {
			return;
		}
		if (transaction && db.inTransaction()) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		if (db.isOpen()) {
			db.close();
		}
		db = null;
	}

	/**
	 * Creates the table of this class and the tables of its @Relations fields.
	 */
	public void createTable() {
		createTable(clazz, true);
	}

	public void createTable(Class<?> tableClass, boolean withRelations) {
		SQLiteDatabase database = getDatabase();
		TableHelper.createTable(database, tableClass, dbHelper.getSuffix());
		if (withRelations) {
			for (Field field : TableHelper.getRelationFields(tableClass)) {
				TableHelper.createTable(database, getRelationClass(field), dbHelper.getSuffix());
			}
		}
	}

	/**
	 * Inserts without the @Id column, so SQLite gives the row its key.
	 *
	 * @return the row id, -1 on failure
	 */
	public long insert(T entity) {
		return insert(entity, false);
	}

	/**
	 * @param withId false leaves out the @Id column unless it is the @Foreign key as well; true
	 *            writes it and replaces a row with the same key
	 * @return the row id, -1 on failure
	 */
	public long insert(T entity, boolean withId) {
		return insertEntity(getDatabase(), entity, clazz, tableName, withId);
	}

	public void insertList(List<T> entities, boolean withId) {
		if (entities == null) {
			return;
		}
		for (T entity : entities) {
			insert(entity, withId);
		}
	}

	/**
	 * Updates the row with the entity's @Id.
	 *
	 * @return the number of rows changed
	 */
	public long update(T entity) {
		return updateBy(entity, TableHelper.getIdField(clazz));
	}

	/**
	 * Updates the row with the entity's @Foreign key.
	 *
	 * @return the number of rows changed
	 */
	public long updateByForeign(T entity) {
		return updateBy(entity, TableHelper.getKeyField(clazz));
	}

	public void delete(int id) {
		Field idField = TableHelper.getIdField(clazz);
		if (idField == null) {
			return;
		}
		getDatabase().delete(quote(tableName), quote(TableHelper.getColumnName(idField)) + " = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Deletes every row of this table.
	 */
	public void deleteAll() {
		getDatabase().delete(quote(tableName), null, null);
	}

	/**
	 * Deletes every row of this table and of the tables of its @Relations fields.
	 */
	public void execDelSqlAll() {
		SQLiteDatabase database = getDatabase();
		database.execSQL("DELETE FROM " + quote(tableName));
		for (Field field : TableHelper.getRelationFields(clazz)) {
			Class<?> relationClass = getRelationClass(field);
			if (!TableHelper.getColumnFields(relationClass).isEmpty()) {
				database.execSQL("DELETE FROM " + quote(getRelationTable(field, relationClass)));
			}
		}
	}

	public T queryOne(int id) {
		Field idField = TableHelper.getIdField(clazz);
		if (idField == null) {
			return null;
		}
		return first(query(clazz, tableName, quote(TableHelper.getColumnName(idField)) + " = ?",
				new String[] { String.valueOf(id) }, "1"));
	}

	/**
	 * @param id the @Foreign key, or TYPE_QUERY for the first row
	 */
	public T queryOne4Foreign(int id) {
		if (id == TYPE_QUERY) {
			return first(query(clazz, tableName, null, null, "1"));
		}
		Field foreignField = TableHelper.getKeyField(clazz);
		if (foreignField == null) {
			return null;
		}
		return first(query(clazz, tableName, quote(TableHelper.getColumnName(foreignField)) + " = ?",
				new String[] { String.valueOf(id) }, "1"));
	}

	public List<T> queryList() {
		return query(clazz, tableName, null, null, null);
	}

	/**
	 * @param count rows to read
	 * @param first rows to skip
	 */
	public List<T> queryListBySql(int count, int first) {
		return rawQuery("SELECT * FROM " + quote(tableName) + " LIMIT ? OFFSET ?",
				new String[] { String.valueOf(count), String.valueOf(first) }, clazz);
	}

	public List<T> rawQuery(String sql, String[] selectionArgs, Class<T> entityClass) {
		Cursor cursor = getDatabase().rawQuery(sql, selectionArgs);
		try {
			return readAll(cursor, entityClass);
		} finally {
			cursor.close();
		}
	}

	private SQLiteDatabase getDatabase() {
		if (db == null || !db.isOpen()) {
			db = dbHelper.getWritableDatabase();
		}
		return db;
	}

	private long updateBy(T entity, Field keyField) {
		if (entity == null || keyField == null) {
			return 0;
		}
		Object key = getValue(keyField, entity);
		if (key == null) {
			return 0;
		}
		ContentValues values = toContentValues(entity, clazz, keyField);
		Field idField = TableHelper.getIdField(clazz);
		if (idField != null) {
			values.remove(quote(TableHelper.getColumnName(idField)));
		}
		String where = quote(TableHelper.getColumnName(keyField)) + " = ?";
		return getDatabase().update(quote(tableName), values, where, new String[] { toArg(key) });
	}

	private long insertEntity(SQLiteDatabase database, Object entity, Class<?> entityClass,
			String table, boolean withId) {
		if (entity == null) {
			return -1;
		}
		Field idField = TableHelper.getIdField(entityClass);
		Field foreignField = TableHelper.getForeignField(entityClass);
		Field skip = (!withId && idField != null && !idField.equals(foreignField)) ? idField : null;
		ContentValues values = toContentValues(entity, entityClass, skip);
		long rowId;
		if (withId) {
			rowId = database.insertWithOnConflict(quote(table), null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} else {
			rowId = database.insert(quote(table), null, values);
		}
		if (skip != null && rowId != -1 && "_id".equals(TableHelper.getColumnName(skip))) {
			setValue(skip, entity, rowId);
		}
		insertRelations(database, entity, entityClass);
		return rowId;
	}

	/**
	 * Writes the objects of @Relations fields whose action has "insert", with their foreignKey
	 * column set to this object's @Foreign key.
	 */
	private void insertRelations(SQLiteDatabase database, Object entity, Class<?> entityClass) {
		Object key = getForeignKey(entity, entityClass);
		for (Field field : getRelationFields(entityClass, key, "insert")) {
			Relations relations = field.getAnnotation(Relations.class);
			Class<?> relationClass = getRelationClass(field);
			String table = getRelationTable(field, relationClass);
			Field linkField = findColumn(relationClass, relations.foreignKey());
			for (Object child : getRelationObjects(field, entity)) {
				if (linkField != null) {
					setValue(linkField, child, key);
				}
				insertEntity(database, child, relationClass, table, true);
			}
		}
	}

	/**
	 * Fills the @Relations fields whose action has "query" with the rows that point to this
	 * object's @Foreign key.
	 */
	private void queryRelations(Object entity, Class<?> entityClass) {
		Object key = getForeignKey(entity, entityClass);
		for (Field field : getRelationFields(entityClass, key, "query")) {
			Relations relations = field.getAnnotation(Relations.class);
			Class<?> relationClass = getRelationClass(field);
			List<?> children = query(relationClass, getRelationTable(field, relationClass),
					quote(relations.foreignKey()) + " = ?", new String[] { toArg(key) }, null);
			try {
				if (List.class.isAssignableFrom(field.getType())) {
					field.set(entity, children);
				} else if (!children.isEmpty()) {
					field.set(entity, children.get(0));
				}
			} catch (IllegalAccessException e) {
				Log.e(TAG, "relation " + field.getName(), e);
			}
		}
	}

	/**
	 * The value of the object's @Foreign key; null when its class has none or it is not set.
	 */
	private Object getForeignKey(Object entity, Class<?> entityClass) {
		Field foreignField = TableHelper.getKeyField(entityClass);
		return foreignField == null ? null : getValue(foreignField, entity);
	}

	/**
	 * The @Relations fields whose action has the word; none without a key to link them by.
	 */
	private List<Field> getRelationFields(Class<?> entityClass, Object key, String action) {
		List<Field> fields = new ArrayList<Field>();
		if (key == null) {
			return fields;
		}
		for (Field field : TableHelper.getRelationFields(entityClass)) {
			if (field.getAnnotation(Relations.class).action().contains(action)) {
				fields.add(field);
			}
		}
		return fields;
	}

	private <E> List<E> query(Class<E> entityClass, String table, String selection,
			String[] selectionArgs, String limit) {
		Cursor cursor = getDatabase().query(quote(table), null, selection, selectionArgs, null, null,
				null, limit);
		try {
			return readAll(cursor, entityClass);
		} finally {
			cursor.close();
		}
	}

	private <E> List<E> readAll(Cursor cursor, Class<E> entityClass) {
		List<E> list = new ArrayList<E>();
		List<Field> fields = TableHelper.getColumnFields(entityClass);
		while (cursor.moveToNext()) {
			E entity = newInstance(entityClass);
			if (entity == null) {
				break;
			}
			for (Field field : fields) {
				int index = cursor.getColumnIndex(TableHelper.getColumnName(field));
				if (index >= 0) {
					readColumn(cursor, index, field, entity);
				}
			}
			list.add(entity);
		}
		for (E entity : list) {
			queryRelations(entity, entityClass);
		}
		return list;
	}

	private void readColumn(Cursor cursor, int index, Field field, Object entity) {
		Class<?> type = field.getType();
		try {
			if (cursor.isNull(index)) {
				if (!type.isPrimitive()) {
					field.set(entity, null);
				}
			} else if (type == int.class || type == Integer.class) {
				field.set(entity, cursor.getInt(index));
			} else if (type == long.class || type == Long.class) {
				field.set(entity, cursor.getLong(index));
			} else if (type == short.class || type == Short.class) {
				field.set(entity, cursor.getShort(index));
			} else if (type == byte.class || type == Byte.class) {
				field.set(entity, (byte) cursor.getInt(index));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(entity, cursor.getInt(index) != 0);
			} else if (type == float.class || type == Float.class) {
				field.set(entity, cursor.getFloat(index));
			} else if (type == double.class || type == Double.class) {
				field.set(entity, cursor.getDouble(index));
			} else if (type == byte[].class) {
				field.set(entity, cursor.getBlob(index));
			} else if (type == String.class) {
				field.set(entity, cursor.getString(index));
			}
		} catch (IllegalAccessException e) {
			Log.e(TAG, "read " + field.getName(), e);
		}
	}

	private ContentValues toContentValues(Object entity, Class<?> entityClass, Field skip) {
		ContentValues values = new ContentValues();
		for (Field field : TableHelper.getColumnFields(entityClass)) {
			if (field.equals(skip)) {
				continue;
			}
			String column = quote(TableHelper.getColumnName(field));
			Object value = getValue(field, entity);
			if (value == null) {
				values.putNull(column);
			} else if (value instanceof Boolean) {
				values.put(column, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Float || value instanceof Double) {
				values.put(column, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				values.put(column, ((Number) value).longValue());
			} else if (value instanceof byte[]) {
				values.put(column, (byte[]) value);
			} else {
				values.put(column, value.toString());
			}
		}
		return values;
	}

	private static Object getValue(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "get " + field.getName(), e);
			return null;
		}
	}

	/**
	 * Sets a link column from a key of another type (e.g. a String key into an Integer column).
	 */
	private static void setValue(Field field, Object entity, Object value) {
		Class<?> type = field.getType();
		String text = toArg(value);
		try {
			if (type == String.class) {
				field.set(entity, text);
			} else if (type == int.class || type == Integer.class) {
				field.set(entity, Integer.valueOf(text));
			} else if (type == long.class || type == Long.class) {
				field.set(entity, Long.valueOf(text));
			} else if (type.isInstance(value)) {
				field.set(entity, value);
			}
		} catch (IllegalAccessException e) {
			Log.e(TAG, "set " + field.getName(), e);
		} catch (NumberFormatException e) {
			Log.e(TAG, "set " + field.getName(), e);
		}
	}

	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return String.valueOf(value);
	}

	private static Field findColumn(Class<?> entityClass, String columnName) {
		for (Field field : TableHelper.getColumnFields(entityClass)) {
			if (TableHelper.getColumnName(field).equals(columnName)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * The element class of a List field, otherwise the field's own class.
	 */
	private static Class<?> getRelationClass(Field field) {
		if (List.class.isAssignableFrom(field.getType())) {
			Type type = field.getGenericType();
			if (type instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
				if (arg instanceof Class) {
					return (Class<?>) arg;
				}
			}
			return Object.class;
		}
		return field.getType();
	}

	private String getRelationTable(Field field, Class<?> relationClass) {
		if (relationClass.isAnnotationPresent(Table.class)) {
			return TableHelper.getTableName(relationClass, dbHelper.getSuffix());
		}
		return field.getAnnotation(Relations.class).name();
	}

	private static List<?> getRelationObjects(Field field, Object entity) {
		Object value = getValue(field, entity);
		if (value instanceof List) {
			return (List<?>) value;
		}
		List<Object> list = new ArrayList<Object>();
		if (value != null) {
			list.add(value);
		}
		return list;
	}

	private static <E> E newInstance(Class<E> entityClass) {
		try {
			Constructor<E> constructor = entityClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			Log.e(TAG, "no empty constructor in " + entityClass.getName(), e);
			return null;
		}
	}

	private T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}
}
