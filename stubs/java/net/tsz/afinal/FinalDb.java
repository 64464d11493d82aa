// Stand-in for afinal's FinalDb: keeps annotated beans in SQLite, one table per class and one column per field.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 表名取 @Table(name)，列名取字段名；String 字段为 TEXT 列，int/long 字段为 INTEGER 列，其他类型的字段不保存。
 * @Id 字段（没有时取名为 id 的字段）为 INTEGER PRIMARY KEY AUTOINCREMENT，列名取 @Id(column)。
 * 表在第一次用到该类时建立。where、orderBy 是调用方给出的 SQL 片段，原样拼入语句。
 */
public class FinalDb {
	private static final HashMap<String, FinalDb> dbs = new HashMap<String, FinalDb>(); // 按数据库文件路径
	private final SQLiteDatabase db;
	private final HashSet<String> checkedTables = new HashSet<String>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/** 打开（没有则建立）应用数据库目录下的 dbName；同一文件只打开一次 */
	public static synchronized FinalDb create(Context context, String dbName) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		File file = app.getDatabasePath(dbName);
		FinalDb fdb = dbs.get(file.getAbsolutePath());
		if (fdb == null || !fdb.db.isOpen() || !file.exists()) {
			if (fdb != null && fdb.db.isOpen()) {
				fdb.db.close();
			}
			fdb = new FinalDb(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			dbs.put(file.getAbsolutePath(), fdb);
		}
		return fdb;
	}

	/** 插入一行，并把新行的主键写回对象的 @Id 字段 */
	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		Field idField = idField(clazz);
		ContentValues values = new ContentValues();
		for (Field f : columns(clazz)) {
			if (f.equals(idField)) {
				continue;
			}
			Object value = read(f, entity);
			String column = columnName(f);
			if (value == null) {
				values.putNull(column);
			} else if (value instanceof String) {
				values.put(column, (String) value);
			} else {
				values.put(column, ((Number) value).longValue());
			}
		}
		long rowId = db.insertOrThrow(quote(tableName(clazz)), null, values);
		// save writes the new row's key back into the @Id field here; afinal's save leaves the
		// object unchanged and binds the key only in saveBindId.
		if (idField != null) {
			try {
				Class<?> type = idField.getType();
				if (type == int.class || type == Integer.class) {
					idField.set(entity, (int) rowId);
				} else if (type == long.class || type == Long.class) {
					idField.set(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 按主键删除对象对应的行 */
	public void delete(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		Field idField = idField(clazz);
		if (idField == null) {
			throw new IllegalArgumentException(clazz.getName() + " has no id field");
		}
		Object id = read(idField, entity);
		db.delete(quote(tableName(clazz)), quote(columnName(idField)) + " = ?", new String[] { String.valueOf(id) });
	}

	/** 删除满足 where 的行；where 为空时删除全部 */
	public void deleteByWhere(Class<?> clazz, String where) {
		checkTable(clazz);
		db.delete(quote(tableName(clazz)), TextUtils.isEmpty(where) ? null : where, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return findAllByWhere(clazz, where, null);
	}

	/** 满足 where 的全部行，按 orderBy 排序（为空时不排序） */
	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
		checkTable(clazz);
		String sql = "SELECT * FROM " + quote(tableName(clazz))
				+ (TextUtils.isEmpty(where) ? "" : " WHERE " + where)
				+ (TextUtils.isEmpty(orderBy) ? "" : " ORDER BY " + orderBy);
		List<T> list = new ArrayList<T>();
		List<Field> fields = columns(clazz);
		Cursor cursor = db.rawQuery(sql, null);
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field f : fields) {
					int index = cursor.getColumnIndex(columnName(f));
					Class<?> type = f.getType();
					if (index < 0 || (cursor.isNull(index) && type.isPrimitive())) {
						continue;
					}
					if (cursor.isNull(index)) {
						f.set(entity, null);
					} else if (type == String.class) {
						f.set(entity, cursor.getString(index));
					} else if (type == int.class || type == Integer.class) {
						f.set(entity, cursor.getInt(index));
					} else {
						f.set(entity, cursor.getLong(index));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("cannot build " + clazz.getName() + " from its table", e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 执行查询语句，返回第一行；没有结果时返回 null */
	public DbModel findDbModelBySQL(String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			DbModel model = new DbModel();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				Object value;
				switch (cursor.getType(i)) {
				case Cursor.FIELD_TYPE_INTEGER:
					value = cursor.getLong(i);
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					value = cursor.getDouble(i);
					break;
				case Cursor.FIELD_TYPE_STRING:
					value = cursor.getString(i);
					break;
				case Cursor.FIELD_TYPE_BLOB:
					value = cursor.getBlob(i);
					break;
				default:
					value = null;
					break;
				}
				model.set(cursor.getColumnName(i), value);
			}
			return model;
		} finally {
			cursor.close();
		}
	}

	/** 第一次用到某个类时建表 */
	private synchronized void checkTable(Class<?> clazz) {
		String table = tableName(clazz);
		if (checkedTables.contains(table)) {
			return;
		}
		Field idField = idField(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
		boolean first = true;
		if (idField != null) {
			sql.append(quote(columnName(idField))).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			first = false;
		}
		for (Field f : columns(clazz)) {
			if (f.equals(idField)) {
				continue;
			}
			if (!first) {
				sql.append(", ");
			}
			sql.append(quote(columnName(f))).append(f.getType() == String.class ? " TEXT" : " INTEGER");
			first = false;
		}
		db.execSQL(sql.append(')').toString());
		checkedTables.add(table);
	}

	private static String tableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		return table != null && !TextUtils.isEmpty(table.name()) ? table.name() : clazz.getName().replace('.', '_');
	}

	/** 保存的字段：非 static、非 transient，类型为 String、int、long（含包装类）；含父类的字段 */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				Class<?> type = f.getType();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
					continue;
				}
				// Only String, int and long fields and their wrappers become columns here;
				// afinal's FinalDb also stores other basic types such as boolean, float, double
				// and Date, which this stub leaves out on save and leaves at their defaults on
				// load.
				if (type == String.class || type == int.class || type == Integer.class
						|| type == long.class || type == Long.class) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static Field idField(Class<?> clazz) {
		Field byName = null;
		for (Field f : columns(clazz)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if (byName == null && f.getName().equals("id") && f.getType() != String.class) {
				byName = f;
			}
		}
		return byName;
	}

	private static String columnName(Field f) {
		Id id = f.getAnnotation(Id.class);
		return id != null && !TextUtils.isEmpty(id.column()) ? id.column() : f.getName();
	}

	private static Object read(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
