package com.iflytek.blc.orm.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDBHelper extends SQLiteOpenHelper {
	
	/**数据库表映射类*/
	private Class<?>[] tableClasses;
	

	/**
	 * 构造方法
	 * @param context {@link Context}
	 * @param name database name
	 * @param factory {@link SQLiteDatabase.CursorFactory}
	 * @param version database version
	 * @param tableClasses 数据库表映射类 {@link Class}[]
	 */
	public BaseDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, Class<?>[] tableClasses) {
		// Wrapping the context sends database path lookups through DatabaseContext, which creates
		// the parent directory before the file is opened.
		super(new DatabaseContext(context), name, factory, version);
		this.tableClasses = tableClasses;
	}
	
	@Override
	public synchronized void close() {
		super.close();
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		TableHelper.createTablesByClasses(db, tableClasses);

	}

	/**
	 * Any version change drops every mapped table and rebuilds it, so all stored rows are lost; no
	 * migration is attempted.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		/**
		 * 清空数据库
		 */
		TableHelper.dropTablesByClasses(db, tableClasses);
		onCreate(db);
	}

}
