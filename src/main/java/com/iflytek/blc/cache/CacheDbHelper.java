package com.iflytek.blc.cache;

import android.content.Context;

import com.iflytek.blc.orm.util.BaseDBHelper;

/**
 * blc内部缓存数据的数据库
 *
 * 文件名：CacheDbHelper.java
 *
 */
public class CacheDbHelper extends BaseDBHelper {
  /**
   * 缓存数据初始化
   * 
   * @param context
   *          上下文
   * @param tableClasses
   *          类
   */
  public CacheDbHelper(Context context, Class<?>[] tableClasses) {
    // Every table passed in lives in the file blccache.db, at schema version 1.
    super(context, "blccache.db", null, 1, tableClasses);
  }

}
