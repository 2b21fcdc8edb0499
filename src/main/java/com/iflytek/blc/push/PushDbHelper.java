package com.iflytek.blc.push;

import android.content.Context;

import com.iflytek.blc.orm.util.BaseDBHelper;
import com.iflytek.blc.push.entity.BaseNotice;
import com.iflytek.blc.push.entity.ClientNotice;

/**
 * 数据库帮助类
 *
 */
public class PushDbHelper extends BaseDBHelper {
	
	/**
	 * 默认数据库映射类
	 */
	private final static Class<?>[] defaultTableClasses = {BaseNotice.class,ClientNotice.class};
	
	/**
	 * 构造方法
	 * @param context {@link Context}
	 */
	public PushDbHelper(Context context) {
		// Uses the file blcpush.db at version 1. Raising the version drops and recreates all
		// tables, so stored notices are lost.
		super(context, "blcpush.db", null, 1, defaultTableClasses);
	}
	
	/**
	 * 
	 * @param context {@link Context}
	 * @param databaseName 数据库名字
	 * @param databaseVersion 数据库版本
	 * @param tableClasses 数据库映射类
	 */
	public PushDbHelper(Context context, String databaseName, int databaseVersion, Class<?>[] tableClasses){
		// tableClasses replaces the default BaseNotice and ClientNotice mapping instead of adding
		// to it.
		super(context, databaseName, null, databaseVersion, tableClasses);
	}

}
