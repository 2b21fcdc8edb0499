/*
 * Downloads one url on a pool thread, saves the body as a file in the cache directory, records it
 * as a CacheItem row and reports to the observer. run calls downloadItem, which tries up to three
 * GET requests and stops at the first one that yields a saved file. A successful item is stored
 * through the DAO, which replaces any older row for the same url, and the row id is copied back
 * onto the item. The observer then receives either the item or a fixed error code when every
 * attempt failed.
 */
package com.iflytek.blc.cache;

import com.iflytek.blc.util.HttpUtil;
import com.iflytek.blc.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * blc缓存的任务
 *
 * 文件名：DownloadTask.java
 *
 */
public class DownloadTask implements Runnable {
  private final String logTag = "DownloadTask";
  private String cacheDir;
  private String url;
  private CacheItemDao itemDao;
  private DownloadObserver observer;
  /**
   * Set to the connection's final url after a 200 reply; it is only logged.
   */
  private String redirectUrl;

  /**
   * 下载任务
   * 
   * @param cacheDir
   *          缓存位置
   * @param url
   *          资源下载地址
   * @param observer
   *          下载监听
   * @param itemDao
   *          数据库操作
   */
  public DownloadTask(String cacheDir, String url, DownloadObserver observer,
      CacheItemDao itemDao) {
    this.cacheDir = cacheDir;
    this.url = url;
    this.observer = observer;
    this.itemDao = itemDao;
  }

  private CacheItem downloadItem() {
    // Up to three attempts; any exception, non-200 status or failed save moves on to the next try.
    int downloadNum = 3;
    CacheItem item = null;
    for (int i = 0; i < downloadNum; i++) {
      try {
        // The local copy is re-encoded from the original field on every attempt, so retries never
        // double-encode.
        String url = this.url;
        Logger.d(logTag, "getNetData() start...");
        long startTime = System.currentTimeMillis();
        url = URLEncoder.encode(url, "utf-8");
        url = url.replaceAll("\\+", "%20");
        url = url.replaceAll("%3A", ":");
        url = url.replaceAll("%2F", "/");
        url = url.replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&");
        // Escapes already in the input were turned into "%25" plus two hex digits; this turns
        // "%2541" back into "%41" so they are not escaped twice.
        url = url.replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
        URL getUrl = new URL(url);
        // 获取网络连接
        HttpURLConnection conn = (HttpURLConnection) getUrl.openConnection();
        // 设置请求方式为GET请求
        conn.setRequestMethod("GET");
        // The read timeout is 6000 ms, that is 6 seconds, and no connect timeout is set here.
        conn.setReadTimeout(6 * 1000);
        // 返回值是200，表示请求成功
        int res = conn.getResponseCode();
        if (res == HttpURLConnection.HTTP_OK) {
          // 获取自动跳转后的最终url
          redirectUrl = conn.getURL().toString();
          InputStream is = conn.getInputStream();
          byte[] bytes = HttpUtil.getByteFromStream(is);

          String fileName = null;
          if (url != null) {
            // The file name is the decimal absolute hash of the encoded url, so downloading the
            // same url again writes to the same file.
            fileName = "" + Math.abs(url.hashCode());
          }

          String contentUri = saveBytes(this.cacheDir, fileName, bytes);

          if (contentUri == null) {
            Logger.d(logTag, "downloadData | saveByteToFiles error");
          } else {
            is.close();
            String contentType = conn.getContentType();
            // The row keeps the caller's original url, not the encoded one, so getByUrl with that
            // url finds it.
            item = new CacheItem(this.url, System.currentTimeMillis(),
                contentUri, contentType, "");
            Logger.d(logTag,
                "downloadData() end | use time="
                    + (System.currentTimeMillis() - startTime) + " | "
                    + "mRedirectUrl=" + redirectUrl + "contentUri = "
                    + contentUri + "contentType = " + contentType);

          }
        } else {
          Logger.d(logTag, "downloadData() error!");
        }
        conn.disconnect();

      } catch (Exception e) {
        // Exceptions are only printed, so a failed attempt falls through to the next loop pass.
        e.printStackTrace();
      }
      if (item != null) {
        // 有数据
        break;
      }
    }
    return item;
  }

  /**
   * Returns the written file's path, or null when the data is null or empty or any write step
   * throws.
   */
  private static String saveBytes(String path, String fileName, byte[] data) {
    if (data != null && data.length > 0) {
      FileOutputStream fileOutputStream = null;
      String contentUri = "";
      try {
        new File(path);

        File file = new File(path, fileName);
        // An existing file with the same name is removed before writing the new bytes.
        if (file.exists()) {
          file.delete();
        }
        fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(data);
        fileOutputStream.close();
        Logger.d("DownloadTask", "saveByteToFiles(), success | localUrl="
            + path + fileName);
        contentUri = file.getPath();
      } catch (FileNotFoundException e) {
        Logger.w("DownloadTask", "saveByteToFiles() | error!", e);
        contentUri = null;
      } catch (IOException e) {
        Logger.w("DownloadTask", "saveByteToFiles() | error!", e);
        contentUri = null;
      } catch (Exception e) {
        Logger.w("DownloadTask", "saveByteToFiles() | error!", e);
        contentUri = null;
      } finally {
        // The stream may already be closed after a successful write; closing it again in finally
        // covers the paths where write threw first.
        try {
          if (fileOutputStream != null) {
            fileOutputStream.close();
          }
        } catch (IOException e) {
        }
      }

      return contentUri;
    } else {
      return null;
    }
  }

  @Override
  public void run() {
    CacheItem item = downloadItem();
    if (item != null && itemDao != null) {
      // The DAO returns a long id, which is narrowed to int to match CacheItem's id field.
      int id = (int) itemDao.save(item);
      item.setId(id);
    }
    if (observer != null) {
      if (item == null) {
        // Every failure, whether network, status or file writing, reaches the observer as this
        // same code and message.
        observer.onError("9999", "网络异常");
      } else {
        observer.onFinished(item);
      }
    }
  }

}
