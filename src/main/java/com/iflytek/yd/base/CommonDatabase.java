/*
 * Base for SQLite storage: subclasses turn objects into ContentValues and cursor rows back into
 * objects, and this class runs the inserts, updates, deletes and queries on a single database
 * handle. open must succeed before most calls, since they use mDatabase without a null check; only
 * open, close and createTable check it. The open, close and data methods are synchronized on the
 * instance, so calls from different threads run one at a time. Query methods return null, not an
 * empty list, when the cursor has no rows.
 */
package com.iflytek.yd.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.iflytek.yd.log.Logging;

import java.util.ArrayList;

public abstract class CommonDatabase {
	/**
	 * Pieces for building CREATE TABLE statements. Each one carries its own surrounding spaces, so
	 * they can be joined without adding spaces.
	 */
	public static final String SQL_CREATE = " CREATE TABLE IF NOT EXISTS ";
	public static final String SQL_LEFT_KUO =" ( ";
	public static final String SQL_RIGHT_KUO = " ) ";
	public static final String SQL_SEP = " , ";
	public static final String SQL_INTEGERID = " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT ";
	public static final String SQL_TEXT = " TEXT ";

	protected Context mContext;

	protected String mDatabaseName;

	/**
	 * Null until open succeeds. open replaces it once the current handle has been closed.
	 */
	protected SQLiteDatabase mDatabase;
	
	public static final String COLUMN_ID = "id";

	public CommonDatabase(Context context, String databaseName) {
		mContext = context;
		mDatabaseName = databaseName;
	}

	/**
	 * 关闭数据库
	 */
	public synchronized void close() {
		// Does nothing when the database was never opened or is already closed, so repeated calls
		// have no effect.
		if (null != mDatabase && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}

	/**
	 * Returns false without running the SQL when the database is not open. It also returns false
	 * when execSQL throws SQLiteException; the stack trace prints only when debug logging is on.
	 */
	protected synchronized boolean createTable(String sql) {
		boolean ret = false;
		if (null != mDatabase && mDatabase.isOpen()) {
			try {
				mDatabase.execSQL(sql);
				ret = true;
			} catch (SQLiteException e) {
				if (Logging.isDebugLogging()) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	protected synchronized int delete(long id,String table)
	{
		// Builds the clause id=<id>; for example, id 5 deletes rows where id=5. Returns the number
		// of rows deleted.
		return delete(COLUMN_ID + "=" +id, null,table);
	}

	protected synchronized int delete(String whereClause, String[] whereArgs, String table) {
		// A null whereClause makes SQLiteDatabase.delete remove every row in the table.
		return mDatabase.delete(table, whereClause, whereArgs);
	}
	
	protected synchronized int deleteAll(String table){
		return mDatabase.delete(table, null, null);
	}

	@Override
	protected void finalize() throws Throwable {
		// Closes the handle if it is still open when this object is finalized.
		close();
		super.finalize();
	}
	
	protected synchronized int getTableSize(String table)
	{
		int size = 0;
		// Counts rows by querying every row and column and reading the cursor count. Returns 0
		// when the cursor is null.
		final Cursor cursor = mDatabase.query(table, null, null, null, null, null, null);
		if (cursor != null) {
			size = cursor.getCount();
			cursor.close();
		}
		return size;
	}

	/**
	 * 向数据库中插入数据，数据内容由子类提供的ContentValues决定
	 */
	protected synchronized long insert(Object object,String table) {
		// Returns -1 when the subclass supplies null values. Otherwise it returns the result of
		// SQLiteDatabase.insert, which is the new row id, or -1 if the insert fails.
		long id = -1;
		final ContentValues values = obtainContentValues(object);
		if (values != null) {
			id = mDatabase.insert(table, null, values);
		}
		return id;
	}

	protected abstract ContentValues obtainContentValues(Object object);

	/**
	 * 直接从数据库中获取创建DBObject的接口
	 */
	protected abstract Object obtainDBObject(Cursor cursor);

	/**
	 * 打开数据库
	 */
	protected synchronized boolean open(Context context) {
		boolean ret = true;		
		// An open handle is kept and true is returned. A new handle is opened in MODE_PRIVATE only
		// when there is none or it is closed. A null context or a SQLiteException returns false.
		if (mDatabase == null || !mDatabase.isOpen()) {
			
			if (context != null) {
				try {
					mDatabase = context.openOrCreateDatabase(mDatabaseName, Context.MODE_PRIVATE,
							null);
				} catch (SQLiteException e) {
					if (Logging.isDebugLogging()) {
						e.printStackTrace();
					}
					ret = false;
				}
			} else {
				ret = false;
			}
		}	
		return ret;
	}

	protected synchronized ArrayList query(String selection, String[] selectionArgs, String table) {
		ArrayList objectList = null;
		Cursor cursor = mDatabase.query(table, null, selection, selectionArgs, null, null, null);
		// Rows for which obtainDBObject returns null are skipped, so the list can be shorter than
		// the row count or even empty.
		if (cursor != null && cursor.moveToFirst()) {
			objectList = new ArrayList();
			do {
				Object obj = obtainDBObject(cursor);
				if (obj != null) {
					objectList.add(obj);
				}
			} while (cursor.moveToNext());
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objectList;
	}

	protected synchronized ArrayList queryAll(String table) {
		return query(null, null,table);
	}

	protected synchronized Object queryById(long id, String table) {
		Object object = null;
		// Only the first matching row is converted. Any other rows with the same id are ignored.
		Cursor cursor = mDatabase.query(table, null, COLUMN_ID + "=" + id ,null, null,
				null, null);
		if (cursor != null && cursor.moveToFirst()) {
			object = obtainDBObject(cursor);
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			object = null;
		}
		return object;
	}
	
	/**
	 * Walks the sorted result backward from its last row and returns up to cnt objects, last row
	 * first. For example, ids 1 to 5 sorted ascending with cnt 2 give 5 then 4. Only non-null
	 * objects count toward cnt. Because the check runs after an add, a cnt of 0 still returns one
	 * object.
	 */
	protected synchronized ArrayList queryLatestByCnt( String table,int cnt,String sortOrder ) {
		ArrayList objectList = null;
		Cursor cursor = mDatabase.query(table, null, null, null, null,
				null, sortOrder);
		if (cursor != null && cursor.moveToLast()) {
			int cntQueryOk = 0;
			objectList = new ArrayList();
			do {
				Object obj = obtainDBObject(cursor);
				if (obj != null) {
					objectList.add(obj);
					if (++cntQueryOk >= cnt) {
						break;
					}
				}
			} while (cursor.moveToPrevious());
			cursor.close();
			return objectList;

		} else {
			if (cursor != null) {
				cursor.close();
			}
			objectList = null;
		}
		return objectList;
	}
	
	/**
	 * Works like queryLatestByCnt, but walks forward from the first row and returns up to cnt
	 * objects from the start of sortOrder.
	 */
	protected synchronized ArrayList queryOldestByCnt( String table,int cnt,String sortOrder ) {
		ArrayList objectList = null;
		Cursor cursor = mDatabase.query(table, null, null, null, null,
				null, sortOrder);
		if (cursor != null && cursor.moveToFirst()) {
			int cntQueryOk = 0;
			objectList = new ArrayList();
			do {
				Object obj = obtainDBObject(cursor);
				if (obj != null) {
					objectList.add(obj);
					if (++cntQueryOk >= cnt) {
						break;
					}
				}
			} while (cursor.moveToNext());
			cursor.close();
			return objectList;

		} else {
			if (cursor != null) {
				cursor.close();
			}
			objectList = null;
		}
		return objectList;
	}

	protected synchronized int update(Object object, long id, String table) {
		return update(object, COLUMN_ID + "=" + id, null, table);
	}

	protected synchronized int update(Object object, String whereClause,
			String[] whereArgs, String table) {
		// -1 means the subclass supplied null values. Otherwise this is the number of rows
		// updated.
		int ret = -1;
		ContentValues values = obtainContentValues(object);
		if (values != null) {
			ret = mDatabase.update(table, values, whereClause, whereArgs);
		}
		return ret;
	}
}
