/*
 * Wraps a Context so that resolving a database path first creates any missing parent directory and
 * logs the result. openOrCreateDatabase goes through that same lookup before SQLite opens the
 * file.
 */
package com.iflytek.blc.orm.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.blc.util.Logger;

import java.io.File;

/**
 * 创建数据库文件所在目录的 Context
 * 
 */
public class DatabaseContext extends ContextWrapper {

	public DatabaseContext(Context base) {
		super(base);
	}

	@Override
	public File getDatabasePath(String name) {
		File result = super.getDatabasePath(name);
		if (!result.getParentFile().exists()) {
			result.getParentFile().mkdirs();
		}
		Logger.w(DatabaseContext.class.getSimpleName(), "getDatabasePath("
				+ name + ") = " + result.getAbsolutePath());
		return result;
	}

	/**
	 * @param name
	 * @param mode
	 * @param factory
	 */
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		// The mode argument is ignored; opening by the File from getDatabasePath means the
		// directory above exists before SQLite tries to create the file.
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
		Logger.w(DatabaseContext.class.getSimpleName(),
						"openOrCreateDatabase(" + name + ",,) = "
								+ result.getPath());
		return result;
	}

}
