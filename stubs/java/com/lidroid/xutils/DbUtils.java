// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils), which no registry serves. It keeps
// entities in Android's SQLite: one table per class (its name with "." as "_"), one column per
// field. A field named "id" or "_id" is the key; an int or long key is numbered by SQLite.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	private static final Map<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context) {
		return create(context, "xUtils.db");
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getApplicationContext().getDatabasePath(dbName).getPath();
		DbUtils dao = daoMap.get(path);
		if (dao == null || !dao.database.isOpen()) {
			dao = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			daoMap.put(path, dao);
		}
		return dao;
	}

	public void save(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			// Unlike xUtils' save, which leaves the entity as it is, insert here writes the number
			// SQLite gives the row back into an unset int or long key field.
			insert(entity);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** A set key replaces the row that holds it; an unset one inserts a new row. */
	public void saveOrUpdate(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			Field id = idField(entity.getClass());
			if (id != null && !isAutoId(id, entity)) {
				database.replaceOrThrow(tableName(entity.getClass()), null, values(entity, false));
			} else {
				insert(entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Null when the table does not exist yet. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<T> type = (Class<T>) selector.getEntityType();
		if (!tableIsExist(type)) {
			return null;
		}
		String where = selector.getWhere();
		List<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			c = database.query(tableName(type), null, where.length() == 0 ? null : where,
					where.length() == 0 ? null : selector.getArgs(), null, null, null);
			while (c.moveToNext()) {
				list.add(read(type, c));
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		if (!tableIsExist(entityType)) {
			return;
		}
		try {
			database.delete(tableName(entityType), null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void insert(Object entity) throws Exception {
		long rowId = database.insertOrThrow(tableName(entity.getClass()), null, values(entity, true));
		Field id = idField(entity.getClass());
		if (id != null && isAutoId(id, entity)) {
			if (id.getType() == int.class || id.getType() == Integer.class) {
				id.set(entity, (int) rowId);
			} else {
				id.set(entity, rowId);
			}
		}
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		Cursor c = null;
		try {
			c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
					new String[] { tableName(entityType) });
			return c.moveToFirst() && c.getInt(0) > 0;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private synchronized void createTableIfNotExist(Class<?> type) throws DbException {
		if (tableIsExist(type)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
		Field id = idField(type);
		boolean first = true;
		for (Field f : fields(type)) {
			sql.append(first ? "" : ", ").append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
			if (f.equals(id)) {
				sql.append(isInteger(f.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			first = false;
		}
		database.execSQL(sql.append(')').toString());
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> t = type; t != null && t != Object.class; t = t.getSuperclass()) {
			for (Field f : t.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f.getType()) != null) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static Field idField(Class<?> type) {
		// Only the names id and _id mark the key here; xUtils also takes a field marked with its
		// @Id annotation.
		for (Field f : fields(type)) {
			if (f.getName().equals("id") || f.getName().equals("_id")) {
				return f;
			}
		}
		return null;
	}

	private static boolean isInteger(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	/** An int or long key not set yet (0 or null): SQLite numbers the row. */
	private static boolean isAutoId(Field id, Object entity) throws IllegalAccessException {
		Object v = id.get(entity);
		return isInteger(id.getType()) && (v == null || ((Number) v).longValue() == 0);
	}

	private static String sqlType(Class<?> t) {
		if (isInteger(t) || t == short.class || t == Short.class || t == byte.class || t == Byte.class
				|| t == boolean.class || t == Boolean.class || t == java.util.Date.class) {
			return "INTEGER";
		} else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		} else if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		} else if (t == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	private static ContentValues values(Object entity, boolean skipAutoId) throws IllegalAccessException {
		ContentValues cv = new ContentValues();
		Field id = idField(entity.getClass());
		for (Field f : fields(entity.getClass())) {
			Object v = f.get(entity);
			String k = f.getName();
			if (f.equals(id) && skipAutoId && isAutoId(f, entity)) {
				continue;
			}
			if (v == null) {
				cv.putNull(k);
			} else if (v instanceof Boolean) {
				cv.put(k, ((Boolean) v) ? 1 : 0);
			} else if (v instanceof java.util.Date) {
				cv.put(k, ((java.util.Date) v).getTime());
			} else if (v instanceof byte[]) {
				cv.put(k, (byte[]) v);
			} else if (v instanceof Float || v instanceof Double) {
				cv.put(k, ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				cv.put(k, ((Number) v).longValue());
			} else {
				cv.put(k, String.valueOf(v));
			}
		}
		return cv;
	}

	private static <T> T read(Class<T> type, Cursor c) throws Exception {
		java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
		ctor.setAccessible(true);
		T entity = ctor.newInstance();
		for (Field f : fields(type)) {
			int i = c.getColumnIndex(f.getName());
			if (i < 0 || (c.isNull(i) && !f.getType().isPrimitive())) {
				continue;
			}
			Class<?> t = f.getType();
			if (t == int.class || t == Integer.class) {
				f.set(entity, c.getInt(i));
			} else if (t == long.class || t == Long.class) {
				f.set(entity, c.getLong(i));
			} else if (t == short.class || t == Short.class) {
				f.set(entity, c.getShort(i));
			} else if (t == byte.class || t == Byte.class) {
				f.set(entity, (byte) c.getInt(i));
			} else if (t == boolean.class || t == Boolean.class) {
				f.set(entity, c.getInt(i) != 0);
			} else if (t == float.class || t == Float.class) {
				f.set(entity, c.getFloat(i));
			} else if (t == double.class || t == Double.class) {
				f.set(entity, c.getDouble(i));
			} else if (t == java.util.Date.class) {
				f.set(entity, new java.util.Date(c.getLong(i)));
			} else if (t == byte[].class) {
				f.set(entity, c.getBlob(i));
			} else if (t == char.class || t == Character.class) {
				String s = c.getString(i);
				f.set(entity, s == null || s.isEmpty() ? '\0' : s.charAt(0));
			} else {
				f.set(entity, c.getString(i));
			}
		}
		return entity;
	}
}
