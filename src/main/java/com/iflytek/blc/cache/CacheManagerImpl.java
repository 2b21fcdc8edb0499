/*
 * Keeps a single process-wide cache of downloaded resources, storing file bytes under the app's
 * files directory and their metadata as CacheItem rows. initialize must run first: it creates the
 * database helper and DAO and prepares the cache directory; until then every method returns null
 * or does nothing because itemDao is null. Deletions first read the row to find its file, remove
 * the file, then remove the row. startDownload hands the directory and DAO to a DownloadTask that
 * runs on the shared thread pool, so results arrive later through the observer.
 */
package com.iflytek.blc.cache;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.blc.orm.util.BaseDBHelper;
import com.iflytek.blc.thread.ThreadPoolManager;
import com.iflytek.blc.util.Logger;

import java.io.File;

/**
 * blc 缓存实现
 *
 * 文件名：CacheManagerImpl.java
 *
 */
public class CacheManagerImpl implements CacheManager {
  private final String logTag = "CacheManager";
  private final String cacheDirName = "blccache";
  private CacheItemDao itemDao;
  private String cacheDir;
  /**
   * Created eagerly when the class loads; the private constructor prevents other instances.
   */
  private static CacheManagerImpl instance = new CacheManagerImpl();

  private CacheManagerImpl() {

  }

  /**
   * Removes the file named by the item's content path, if present; a null item does nothing.
   */
  private static void deleteContentFile(CacheItem item) {
    Logger.d("CacheManager", "deleteRes");
    if (item != null) {
      String localUrl = item.getContentUri();
      File f = new File(localUrl);
      if (f.exists()) {
        Logger.d("CacheManager", "deleteRes | delete " + f.getPath());
        f.delete();
      }
    }
  }

  /**
   * 获取缓存管理类
   * 
   * @return
   */
  public static CacheManagerImpl getInstance() {
    return instance;
  }

  @Override
  public void clearAll() {
    Logger.d(logTag, "clearAll");

    // Checking itemDao also guarantees that initialize has set cacheDir before it is read.
    if (itemDao != null) {
      Logger.d(logTag, "clearCacheDir");
      File cacheDir = new File(this.cacheDir);
      if (cacheDir.exists()) {
        // listFiles returns null when the path is not a readable directory, which the next check
        // covers; subdirectories with content are not removed by File.delete.
        File[] files = cacheDir.listFiles();
        if (files != null && files.length != 0) {
          for (File f : files) {
            if (f.exists()) {
              Logger.d(logTag, "clearCacheDir | delete " + f.getPath());
              f.delete();
            }
          }
        }
      }

      itemDao.clearAll();
    }
  }

  @Override
  public void delete(int id) {
    Logger.d(logTag, "delete | id = " + id);

    if (itemDao != null) {
      // The row is read before deleting it because its content path is the only link to the file
      // on disk.
      CacheItem item = get(id);
      deleteContentFile(item);

      itemDao.delete(id);
    }
  }

  @Override
  public void deleteByUrl(String url) {
    Logger.d(logTag, "deleteByUrl | url = " + url);

    if (itemDao != null) {
      CacheItem item = getByUrl(url);
      deleteContentFile(item);

      itemDao.deleteByUrl(url);
    }
  }

  @Override
  public CacheItem get(int id) {
    Logger.d(logTag, "get | id = " + id);

    return itemDao == null ? null : itemDao.get(id);
  }

  @Override
  public CacheItem getByUrl(String url) {
    Logger.d(logTag, "getByUrl | url = " + url);

    return itemDao == null ? null : itemDao.getByUrl(url);
  }

  @Override
  public void initialize(Context appContext) {
    Logger.d(logTag, "initialize");

    // The table classes array tells the ORM helper which annotated classes define tables in the
    // cache database.
    Class<?>[] clazz = { CacheItem.class };
    BaseDBHelper dbHelper = new CacheDbHelper(appContext, clazz);
    itemDao = new CacheItemDaoImpl(dbHelper);
    // blccache
    File cacheDir = new File(appContext.getFilesDir(), this.cacheDirName);
    if (!cacheDir.exists()) {
      cacheDir.mkdir();
    }
    // If a plain file already holds the directory name, it is deleted and replaced by a directory.
    if (!cacheDir.isDirectory()) {
      cacheDir.delete();
      cacheDir.mkdir();
    }
    // The stored path ends with a separator, so a file name can be appended directly.
    this.cacheDir = cacheDir.getPath() + File.separator;
    Logger.d(logTag, "initialize | cacheDir = " + this.cacheDir);
  }

  @Override
  public void startDownload(String url, DownloadObserver observer) {
    Logger.d(logTag, "startDownload | url = " + url);

    if (!TextUtils.isEmpty(url)) {
      // A null or empty url starts nothing and the observer is never called.
      DownloadTask task = new DownloadTask(cacheDir, url, observer, itemDao);
      ThreadPoolManager.EXECUTOR.execute(task);
    }
  }

}
