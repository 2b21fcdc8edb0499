package com.iflytek.yd.http.interfaces;

import com.iflytek.yd.http.listener.OnHttpDownloadListener;

/**
 * Inherits getId, getType and cancel from HttpRequest; progress is reported through
 * OnHttpDownloadListener.
 */
public interface HttpDownload extends HttpRequest {

	/**
	 * start download file
	 * @param url 请求下载文件网络路径
	 * @param path 下载文件保存路径
	 * @param name 下载文件保存名称
	 * @param overwrite 如果文件已存在，是否覆盖
	 * @param md5 下载文件MD5值
	 */
	void start(String url, String path, String name, boolean overwrite, String md5);
	
	void setOnHttpDownloadListener(OnHttpDownloadListener listener);
}
