/*
 * Generic SQLite data access driven by entity annotations. At construction the entity's @Table
 * name is read and its annotated fields are mapped by column name. toContentValues turns a bean
 * into a row and toEntities turns cursor rows back into beans. Every query and write opens the
 * database through the SQLiteOpenHelper, and most of them log exceptions instead of throwing. On
 * failure they return an empty list, 0, -1 or null.
 */
package com.iflytek.blc.orm.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Id;
import com.iflytek.blc.orm.annotation.Table;
import com.iflytek.blc.orm.dao.BaseDao;
import com.iflytek.blc.orm.util.TableHelper;
import com.iflytek.blc.page.OrderBy;
import com.iflytek.blc.page.Pagination;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于注解（@Table、@Column、@Id）的数据库操作基本实现。
 * 列与主键的读取方式与{@link TableHelper}建表时一致，实体可以没有主键。
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

	private final String logTag = "BaseDao";

	private SQLiteOpenHelper dbHelper;

	/** 实体类 */
	private Class<T> entityClass;

	/** 表名 */
	private String tableName;

	/** 主键对应的属性，没有@Id时为null */
	private Field idField;

	/** 主键列名 */
	private String idColumn;

	/** 列名与属性的映射 */
	private Map<String, Field> columnFields = new HashMap<String, Field>();

	/** 所有映射列（主键在第一位） */
	private List<Field> allFields;

	/**
	 * 实体类取自子类声明的泛型参数
	 */
	@SuppressWarnings("unchecked")
	public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
		// This works only when the runtime class is a subclass that fixes T, as in a class
		// extending BaseDaoImpl<User>. A direct new BaseDaoImpl<User>(helper) has Object as its
		// generic superclass, and the cast throws ClassCastException.
		ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
		init(dbHelper, (Class<T>) type.getActualTypeArguments()[0]);
	}

	public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> entityClass) {
		init(dbHelper, entityClass);
	}

	private void init(SQLiteOpenHelper dbHelper, Class<T> entityClass) {
		this.dbHelper = dbHelper;
		this.entityClass = entityClass;
		if (entityClass.isAnnotationPresent(Table.class)) {
			// Without @Table, tableName stays null.
			tableName = entityClass.getAnnotation(Table.class).name();
		}
		// Only fields declared on the entity class and on its direct superclass are considered;
		// fields further up the hierarchy are not.
		allFields = TableHelper.joinFields(entityClass.getDeclaredFields(),
				entityClass.getSuperclass().getDeclaredFields());
		for (Field field : allFields) {
			// setAccessible lets private fields be read and written by reflection in both
			// conversion directions.
			field.setAccessible(true);
			// Every field in allFields must carry @Column, otherwise getAnnotation returns null
			// and this throws NullPointerException during construction.
			String column = field.getAnnotation(Column.class).name();
			columnFields.put(column, field);
			if (field.isAnnotationPresent(Id.class)) {
				// If several fields have @Id, the last one in allFields wins.
				idField = field;
				idColumn = column;
			}
		}
	}

	/**
	 * 实体对象转为列值，ignoreId为true时不含主键
	 */
	private ContentValues toContentValues(T bean, boolean ignoreId) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : allFields) {
			// update and insert(bean) pass true here, so the id column is left out and SQLite can
			// assign or keep the key.
			if (ignoreId && field == idField) {
				continue;
			}
			String column = field.getAnnotation(Column.class).name();
			Object value = field.get(bean);
			if (value == null) {
				// A null field becomes an explicit NULL column rather than being skipped.
				values.putNull(column);
			} else if (value instanceof String) {
				values.put(column, (String) value);
			} else if (value instanceof Integer) {
				values.put(column, (Integer) value);
			} else if (value instanceof Long) {
				values.put(column, (Long) value);
			} else if (value instanceof Float) {
				values.put(column, (Float) value);
			} else if (value instanceof Short) {
				values.put(column, (Short) value);
			} else if (value instanceof Double) {
				values.put(column, (Double) value);
			} else if (value instanceof Timestamp) {
				// Timestamps are stored as epoch milliseconds; toEntities rebuilds them with new
				// Timestamp(cursor.getLong).
				values.put(column, ((Timestamp) value).getTime());
			} else if (value instanceof byte[]) {
				values.put(column, (byte[]) value);
			} else {
				// Any other type, such as Boolean or an enum, is stored as its toString text.
				values.put(column, value.toString());
			}
		}
		return values;
	}

	/**
	 * 将游标中的所有行按属性类型读为实体对象
	 */
	private List<T> toEntities(Cursor cursor) throws Exception {
		List<T> list = new ArrayList<T>();
		String[] names = cursor.getColumnNames();
		while (cursor.moveToNext()) {
			// The entity class needs an accessible no-argument constructor; otherwise newInstance
			// throws and the caller logs the failure and returns an empty list.
			T bean = entityClass.newInstance();
			for (int i = 0; i < names.length; i++) {
				// Result columns are matched to fields by exact column name, so an aliased or
				// computed column with no matching @Column is ignored.
				Field field = columnFields.get(names[i]);
				// SQL NULL leaves the field at its default value: null for objects, 0 for
				// primitives.
				if (field == null || cursor.isNull(i)) {
					continue;
				}
				Class<?> type = field.getType();
				// Field types outside this chain, for example boolean, are never filled from the
				// cursor.
				if (type == String.class) {
					field.set(bean, cursor.getString(i));
				} else if (type == int.class || type == Integer.class) {
					field.set(bean, cursor.getInt(i));
				} else if (type == long.class || type == Long.class) {
					field.set(bean, cursor.getLong(i));
				} else if (type == float.class || type == Float.class) {
					field.set(bean, cursor.getFloat(i));
				} else if (type == short.class || type == Short.class) {
					field.set(bean, cursor.getShort(i));
				} else if (type == double.class || type == Double.class) {
					field.set(bean, cursor.getDouble(i));
				} else if (type == Timestamp.class) {
					field.set(bean, new Timestamp(cursor.getLong(i)));
				} else if (type == byte[].class) {
					field.set(bean, cursor.getBlob(i));
				}
			}
			list.add(bean);
		}
		return list;
	}

	@Override
	public List<Map<String, String>> query2MapList(String sql, String[] params) {
		Logger.d(logTag, "[query2MapList]: " + sql);
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		Cursor cursor = null;
		try {
			cursor = dbHelper.getReadableDatabase().rawQuery(sql, params);
			String[] names = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < names.length; i++) {
					// Every value is read with getString, so numbers come back as text and NULL
					// comes back as null.
					row.put(names[i], cursor.getString(i));
				}
				result.add(row);
			}
		} catch (Exception e) {
			Logger.e(logTag, "[query2MapList] from DB Exception.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	@Override
	public List<T> find(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		Logger.d(logTag, "[find] " + tableName + " where " + selection);
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// A null entry in columns selects all columns, and a null selection matches every row.
			// limit is passed as SQL text.
			cursor = dbHelper.getReadableDatabase().query(tableName, columns,
					selection, selectionArgs, groupBy, having, orderBy, limit);
			result = toEntities(cursor);
		} catch (Exception e) {
			Logger.e(logTag, "[find] from DB Exception.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	@Override
	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	@Override
	public long insert(SQLiteDatabase db, T bean, boolean ignoreConstraint) {
		try {
			// ignoreConstraint is used as the ignoreId flag, so true leaves out the primary key
			// column. SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
			long id = db.insert(tableName, null, toContentValues(bean, ignoreConstraint));
			Logger.d(logTag, "[insert] " + tableName + " ---> " + id);
			return id;
		} catch (IllegalAccessException e) {
			Logger.e(logTag, "[insert] " + tableName, e);
			return -1;
		}
	}

	@Override
	public long insert(T bean, boolean ignoreConstraint) {
		long id = -1;
		try {
			// A failure to open the writable database is caught here and turns into -1.
			id = insert(dbHelper.getWritableDatabase(), bean, ignoreConstraint);
		} catch (Exception e) {
			Logger.e(logTag, "[insert] DB Exception.", e);
		}
		return id;
	}

	@Override
	public long insert(T bean) {
		// The key column is left out by default.
		return insert(bean, true);
	}

	@Override
	public void update(T bean) {
		// Entities without @Id cannot be updated, so the call does nothing.
		if (bean == null || idField == null) {
			return;
		}
		try {
			ContentValues values = toContentValues(bean, true);
			// The key is bound as text; for example an id of 7 becomes "7" in "id = ?".
			String[] args = { String.valueOf(idField.get(bean)) };
			dbHelper.getWritableDatabase().update(tableName, values, idColumn + " = ?", args);
		} catch (Exception e) {
			Logger.e(logTag, "[update] DB Exception.", e);
		}
	}

	@Override
	public void delete(Integer... ids) {
		// Without a key column there is nothing to match on, so nothing is deleted.
		if (ids == null || idColumn == null) {
			return;
		}
		// Each id runs its own DELETE statement outside any transaction. A failure for one id is
		// logged and the loop continues with the next.
		for (Integer id : ids) {
			execSql(getDeleteSqlBuilder().append("where ").append(idColumn)
					.append(" = ?").toString(), new Object[] { id });
		}
	}

	@Override
	public void delete(int id) {
		delete(new Integer[] { id });
	}

	@Override
	public void clear() {
		// The DELETE has no WHERE clause, so it removes every row of the table.
		execSql(getDeleteSqlBuilder().toString(), null);
	}

	@Override
	public Pagination find(String selection, String[] selectionArgs,
			int pageNo, int pageSize, OrderBy[] orders) {
		// The row count is fetched first because Pagination needs the total to clamp the page
		// number before the offset is computed.
		long totalCount = countWhere(selection, selectionArgs);
		Pagination pagination = new Pagination(pageNo, pageSize, (int) totalCount);
		// SQLite reads "offset, count": firstResult 40 with pageSize 20 skips 40 rows and returns
		// up to 20.
		String limit = pagination.getFirstResult() + ", " + pagination.getPageSize();
		pagination.setList(find(null, selection, selectionArgs, null, null,
				OrderBy.asSQLOrders(orders), limit));
		return pagination;
	}

	@Override
	public List<T> rawQuery(String sql, String[] selectionArgs) {
		Logger.d(logTag, "[rawQuery]: " + sql);
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
			// The SQL must return column names that match @Column names for the fields to be
			// filled in.
			result = toEntities(cursor);
		} catch (Exception e) {
			Logger.e(logTag, "[rawQuery] from DB Exception.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public T get(int id) {
		if (idColumn == null) {
			return null;
		}
		List<T> list = find(null, idColumn + " = ?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		// find returns an empty list on error, so a database failure here also gives null.
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public StringBuilder getDeleteSqlBuilder() {
		return new StringBuilder("DELETE FROM ").append(tableName).append(" ");
	}

	@Override
	public StringBuilder getUpdateSqlBuilder() {
		return new StringBuilder("UPDATE ").append(tableName).append(" ");
	}

	@Override
	public void execSql(String sql, Object[] params) {
		Logger.d(logTag, "[execSql]: " + sql);
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (params == null) {
				// Without parameters the plain execSQL overload is used, so the SQL must contain
				// no "?" placeholders.
				db.execSQL(sql);
			} else {
				db.execSQL(sql, params);
			}
		} catch (Exception e) {
			Logger.e(logTag, "[execSql] DB Exception.", e);
		}
	}

	@Override
	public long count(String countSql, String[] params) {
		Logger.d(logTag, "[count]: " + countSql);
		long result = 0;
		Cursor cursor = null;
		try {
			cursor = dbHelper.getReadableDatabase().rawQuery(countSql, params);
			if (cursor.moveToNext()) {
				// Only the first column of the first row is read; no rows or an error leave the
				// result at 0.
				result = cursor.getLong(0);
			}
		} catch (Exception e) {
			Logger.e(logTag, "[count] from DB Exception.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	@Override
	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	@Override
	public boolean isExist(String selection, String[] selectionArgs) {
		// A count that fails reports 0, which reads as "does not exist".
		return countWhere(selection, selectionArgs) > 0;
	}

	/**
	 * 表中满足条件的行数，selection为空时为全部行数
	 */
	private long countWhere(String selection, String[] selectionArgs) {
		StringBuilder sql = new StringBuilder("select count(*) from ").append(tableName);
		// The selection text is appended verbatim after "where", and its "?" placeholders are
		// filled from selectionArgs by count.
		if (!StringUtil.isEmpty(selection)) {
			sql.append(" where ").append(selection);
		}
		return count(sql.toString(), selectionArgs);
	}
}
