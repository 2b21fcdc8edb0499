package com.iflytek.blc.cache;

import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Id;
import com.iflytek.blc.orm.annotation.Table;

import java.io.Serializable;

/**
 * blc缓存中的条目
 *
 * 文件名：CacheItem.java
 *
 */
@Table(name = CacheConstants.CACHE_ITEM_TABLE)
public class CacheItem implements Serializable {
  /**
   * Zero until the row is inserted. DownloadTask.run then sets it from the value save returns.
   */
  @Column(name = CacheConstants.COLUMN_ID, type = "INTEGER")
  @Id
  private int id;

  /**
   * Indexed because getByUrl and deleteByUrl look rows up by url. save keeps one row per url by
   * deleting and then inserting.
   */
  @Column(name = CacheConstants.COLUMN_URL, indexName = CacheConstants.INDEX_URL)
  private String url;

  /**
   * Milliseconds since the epoch, taken when the download finished.
   */
  @Column(name = CacheConstants.COLUMN_DOWNLOADTIME, type = "INTEGER")
  private long downloadTime;

  /**
   * A local file path under the cache directory, not a content URI. It is stored in the column
   * named by CONTENT_URI.
   */
  @Column(name = CacheConstants.CONTENT_URI)
  private String contentUri;

  /**
   * The Content-Type header of the response, which may be null.
   */
  @Column(name = CacheConstants.COLUMN_MIMETYPE)
  private String mimeType;

  @Column(name = CacheConstants.COLUMN_EXTRAINFO)
  private String extraInfo;

  public CacheItem() {

  }

  /**
   * 缓存条目信息
   * 
   * @param id
   *          id
   * @param url
   *          url
   * @param downloadTime
   *          下载时间
   * @param contentUri
   *          内容路径
   * @param mimeType
   *          mime类型
   * @param extraInfo
   *          其他信息
   */
  public CacheItem(int id, String url, long downloadTime, String contentUri,
      String mimeType, String extraInfo) {
    this.id = id;
    this.url = url;
    this.downloadTime = downloadTime;
    this.contentUri = contentUri;
    this.mimeType = mimeType;
    this.extraInfo = extraInfo;
  }

  /**
   * 缓存条目信息
   * 
   * @param url
   *          url
   * @param downloadTime
   *          下载时间
   * @param contentUri
   *          内容路径
   * @param mimeType
   *          mime类型
   * @param extraInfo
   *          其他信息
   */
  public CacheItem(String url, long downloadTime, String contentUri,
      String mimeType, String extraInfo) {
    // Leaves id at 0 for a row that has not been inserted yet.
    this.url = url;
    this.downloadTime = downloadTime;
    this.contentUri = contentUri;
    this.mimeType = mimeType;
    this.extraInfo = extraInfo;
  }

  /**
   * 获取contentUri
   * 
   * @return contentUri
   */
  public String getContentUri() {
    return contentUri;
  }

  /**
   * 获取下载时间
   * 
   * @return downloadTime
   */
  public long getDownloadTime() {
    return downloadTime;
  }

  /**
   * 获取附加信息
   * 
   * @return
   */
  public String getExtraInfo() {
    return extraInfo;
  }

  /**
   * 获取id
   * 
   * @return
   */
  public int getId() {
    return id;
  }

  /**
   * 获取mime类型
   * 
   * @return
   */
  public String getMimeType() {
    return mimeType;
  }

  /**
   * 获取url
   * 
   * @return
   */
  public String getUrl() {
    return url;
  }

  /**
   * 设置contenturi
   * 
   * @param contentUri
   */
  public void setContentUri(String contentUri) {
    this.contentUri = contentUri;
  }

  /**
   * 设置下载时间
   * 
   * @param downloadTime
   */
  public void setDownloadTime(long downloadTime) {
    this.downloadTime = downloadTime;
  }

  /**
   * 设置附加信息
   * 
   * @param extraInfo
   */
  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  /**
   * 设置id
   * 
   * @param id
   */
  public void setId(int id) {
    this.id = id;
  }

  /**
   * 设置mime类型
   * 
   * @param mimeType
   */
  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  /**
   * 设置url
   * 
   * @param url
   */
  public void setUrl(String url) {
    this.url = url;
  }

}
