package com.iflytek.blc.cache;

import android.content.Context;

/**
 * blc缓存接口
 *
 * 文件名：CacheManager.java
 *
 */
public interface CacheManager {
  /**
   * 清理缓存数据
   */
  void clearAll();

  /**
   * 删除缓存数据
   * 
   * @param id
   */
  void delete(int id);

  /**
   * 删除缓存数据
   * 
   * @param url
   */
  void deleteByUrl(String url);

  /**
   * 获取缓存中数据
   * 
   * @param id
   * @return
   */
  CacheItem get(int id);

  /**
   * 获取缓存中数据
   * 
   * @param url
   * @return
   */
  CacheItem getByUrl(String url);

  /**
   * 初始化
   * 
   * @param appContext
   *          应用程序上下文
   */
  void initialize(Context appContext);

  /**
   * 开始下载资源
   * 
   * @param url
   * @param observer
   */
  void startDownload(String url, DownloadObserver observer);
}
