package com.iflytek.blc.cache;

/**
 * 下载业务监听
 *
 * 文件名：DownloadObserver.java
 *
 */
public interface DownloadObserver {
  /**
   * 下载结束回调
   * 
   * @param item
   */
  void onFinished(CacheItem item);

  /**
   * 下载错误回调
   * 
   * @param error
   * @param errorDetails
   */
  void onError(String error, String errorDetails);
}
