/*
 * Reads and writes CacheItem rows in the cache table on top of the generic BaseDaoImpl, with the
 * row's url as the lookup key. Each public method does its database work inside synchronized
 * blocks on one private lock object, so these calls from different threads run one at a time. save
 * relies on getByUrl to replace an existing row with the same url, which keeps at most one row per
 * url when all writes go through save.
 */
package com.iflytek.blc.cache;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.iflytek.blc.orm.dao.impl.BaseDaoImpl;
import com.iflytek.blc.util.Logger;

import java.util.List;

/**
 * 缓存条目表操作
 *
 * 文件名：CacheItemDaoImpl.java
 *
 */
public class CacheItemDaoImpl extends BaseDaoImpl<CacheItem> implements CacheItemDao {
  private final String logTag = "CacheItemDaoImpl";
  /**
   * Java monitors are reentrant, so save can call getByUrl, which locks this object again, while
   * already holding it.
   */
  private Object lock = new Object();

  /**
   * 缓存条目
   * 
   * @param helper
   */
  public CacheItemDaoImpl(SQLiteOpenHelper helper) {
    super(helper);
  }

  @Override
  public void clearAll() {
    Logger.d(logTag, "clearAll");
    synchronized (lock) {
      Logger.d(logTag, "clearAll | enter Critical Section");
      clear();
      Logger.d(logTag, "clearAll | leave Critical Section");
    }
  }

  @Override
  public void deleteByUrl(String url) {
    Logger.d(logTag, "deleteByUrl | url = " + url);

    // A null or empty url makes deletion a no-op and getByUrl return null.
    if (!TextUtils.isEmpty(url)) {
      synchronized (lock) {
        Logger.d(logTag, "deleteByUrl | enter Critical Section");
        // The base delete statement is extended with a bound parameter, so the url is never
        // spliced into the SQL text.
        StringBuilder sql = getDeleteSqlBuilder().append("where url = ?");
        Object[] bindArgs = { url };
        super.execSql(sql.toString(), bindArgs);
        Logger.d(logTag, "deleteByUrl | leave Critical Section");
      }
    }
  }

  @Override
  public CacheItem getByUrl(String url) {
    Logger.d(logTag, "getByUrl | url = " + url);

    CacheItem result = null;
    if (!TextUtils.isEmpty(url)) {
      String selection = "url = ?";
      String[] args = { url };
      synchronized (lock) {
        Logger.d(logTag, "getByUrl | enter Critical Section");
        List<CacheItem> itemList = find(null, selection, args, null, null,
            null, null);
        if (itemList != null && !itemList.isEmpty()) {
          // When several rows share a url, only the first row the query returns is used.
          result = itemList.get(0);
        }
        Logger.d(logTag, "getByUrl | leave Critical Section");
      }
    }

    return result;
  }

  @Override
  public long save(CacheItem cacheItem) {
    Logger.d(logTag, "save");
    long id = -1;

    if (cacheItem != null) {
      synchronized (lock) {
        Logger.d(logTag, "save | enter Critical Section");
        // Delete-then-insert inside one lock keeps another thread from slipping a second row for
        // the same url in between.
        CacheItem cached = getByUrl(cacheItem.getUrl());
        if (cached != null) {
          delete(cached.getId());
        }
        id = insert(cacheItem);
        Logger.d(logTag, "save | leave Critical Section");
      }
    }

    // Returns -1 when the item is null, otherwise whatever insert returns.
    return id;
  }
}
