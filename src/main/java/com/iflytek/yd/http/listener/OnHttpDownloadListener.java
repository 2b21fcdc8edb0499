/*
 * Download callbacks for start (length, target path and name), progress (bytes and percent),
 * finish and error; each passes the HttpDownload so one listener can tell requests apart.
 */
package com.iflytek.yd.http.listener;

import com.iflytek.yd.http.interfaces.HttpDownload;

/**
 * Http文件下载回调接口
 */
public interface OnHttpDownloadListener {
	public void onStart( long length, String url, String path, String name, HttpDownload request);
	public void onProgress(long receivedSize, int percent, HttpDownload request);
	public void onFinish(String fileUrl, HttpDownload request);
	public void onError(int eCode, String desc, HttpDownload request);
}
