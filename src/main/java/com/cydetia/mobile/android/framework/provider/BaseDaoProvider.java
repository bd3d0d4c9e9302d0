package com.cydetia.mobile.android.framework.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydetia.android.base.util.JSONUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite 数据访问基类: one table per provider in the app's database "cydetia.db".
 * <p>
 * The table has the key "_id INTEGER PRIMARY KEY AUTOINCREMENT" and one column per non-static,
 * non-transient field of T and its superclasses, named after the field: String and Boolean fields
 * are TEXT, Number fields NUMERIC (so ORDER BY sorts them as numbers), other object fields hold
 * their JSON. Primitive fields are not stored (they are never null, so they would always narrow
 * an example query). A String field named "_id" is the key itself and takes integer text.
 * Values are stored as text and read back as Strings (null for SQL NULL).
 * Queries and deletes match on the non-null String, Number and Boolean fields of an example.
 */
public abstract class BaseDaoProvider<T> {

	private static final String DB_NAME = "cydetia.db";

	private static final String ID = "_id";

	private static SQLiteOpenHelper sHelper;

	private static Context sHelperContext;

	protected String tableName;

	private final SQLiteOpenHelper mHelper;

	/** stored fields by column name, the key "_id" included when T has it */
	private final Map<String, Field> mFields = new LinkedHashMap<String, Field>();

	public BaseDaoProvider(Context context, String tableName) {
		this.tableName = tableName;
		this.mHelper = helper(context);

		Class<?> clazz = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		for (; clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| field.getType().isPrimitive() || mFields.containsKey(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				mFields.put(field.getName(), field);
			}
		}

		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
				.append(" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : mFields.values()) {
			if (!ID.equals(field.getName())) {
				sql.append(", ").append(field.getName())
						.append(Number.class.isAssignableFrom(field.getType()) ? " NUMERIC" : " TEXT");
			}
		}
		mHelper.getWritableDatabase().execSQL(sql.append(")").toString());
	}

	/** One helper for the app's database, renewed when the application changes (tests). */
	private static synchronized SQLiteOpenHelper helper(Context context) {
		Context app = context.getApplicationContext();
		if (sHelper == null || sHelperContext != app) {
			sHelper = new SQLiteOpenHelper(app, DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// tables are created by each provider
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			sHelperContext = app;
		}
		return sHelper;
	}

	private SQLiteDatabase db() {
		return mHelper.getWritableDatabase();
	}

	private static boolean isSimple(Field field) {
		Class<?> type = field.getType();
		return type == String.class || type == Boolean.class || Number.class.isAssignableFrom(type);
	}

	private static Object valueOf(Field field, Object bean) {
		try {
			return field.get(bean);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text stored for a non-null value. */
	private static String toText(Field field, Object value) {
		return isSimple(field) ? String.valueOf(value) : JSONUtil.toJSON(value);
	}

	/** Non-null fields of the bean as column values; the key only when withId. */
	private ContentValues toValues(T bean, boolean withId) {
		ContentValues values = new ContentValues();
		for (Field field : mFields.values()) {
			Object value = valueOf(field, bean);
			if (value != null && (withId || !ID.equals(field.getName()))) {
				values.put(field.getName(), toText(field, value));
			}
		}
		return values;
	}

	/** "col = ? AND ..." over the example's non-null simple fields, or null when there is none. */
	private String where(T example, List<String> args) {
		StringBuilder where = new StringBuilder();
		for (Field field : mFields.values()) {
			Object value = valueOf(field, example);
			if (value != null && isSimple(field)) {
				where.append(where.length() > 0 ? " AND " : "").append(field.getName()).append(" = ?");
				args.add(String.valueOf(value));
			}
		}
		return where.length() > 0 ? where.toString() : null;
	}

	/**
	 * Rows matching the example's non-null fields, each a map of column to String value.
	 *
	 * @param orderBy SQL ORDER BY clause, or null
	 * @return the rows; an empty list when none matches
	 */
	public List<Map<String, Object>> query(T example, String orderBy) {
		List<String> args = new ArrayList<String>();
		String where = where(example, args);
		Cursor cursor = db().query(tableName, null, where, args.toArray(new String[0]), null, null,
				orderBy);
		try {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			while (cursor.moveToNext()) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				rows.add(row);
			}
			return rows;
		} finally {
			cursor.close();
		}
	}

	public List<Map<String, Object>> query(T example) {
		return query(example, null);
	}

	/** Inserts the bean's non-null fields; true when the row was inserted. */
	public boolean save(T bean) {
		return db().insert(tableName, ID, toValues(bean, true)) != -1;
	}

	/** Deletes the rows matching the example's non-null fields (all rows when none is set). */
	public Integer delete(T example) {
		List<String> args = new ArrayList<String>();
		String where = where(example, args);
		return db().delete(tableName, where, args.toArray(new String[0]));
	}

	/**
	 * Writes the bean's non-null fields to the row with its "_id"; false when T has no "_id"
	 * field, the bean's is null or no row has it.
	 */
	public boolean update(T bean) {
		Field idField = mFields.get(ID);
		Object id = idField == null ? null : valueOf(idField, bean);
		ContentValues values = toValues(bean, false);
		if (id == null || values.size() == 0) {
			return false;
		}
		return db().update(tableName, values, ID + " = ?", new String[] { String.valueOf(id) }) == 1;
	}

	/**
	 * Updates the rows of table whose columns equal the given values (a null value matches SQL
	 * NULL); all rows when where is empty.
	 *
	 * @return the number of rows updated
	 */
	public int update(String table, ContentValues values, Map<String, String> where) {
		StringBuilder clause = new StringBuilder();
		List<String> args = new ArrayList<String>();
		for (Map.Entry<String, String> entry : where.entrySet()) {
			clause.append(clause.length() > 0 ? " AND " : "").append(entry.getKey());
			if (entry.getValue() == null) {
				clause.append(" IS NULL");
			} else {
				clause.append(" = ?");
				args.add(entry.getValue());
			}
		}
		return db().update(table, values, clause.length() > 0 ? clause.toString() : null,
				args.toArray(new String[0]));
	}

	public void beginTransaction() {
		db().beginTransaction();
	}

	public void setTransactionSuccessful() {
		db().setTransactionSuccessful();
	}

	public void endTransaction() {
		db().endTransaction();
	}
}
