package com.iflytek.yd.http.factory;

import com.iflytek.yd.http.interfaces.HttpContext;
import com.iflytek.yd.http.interfaces.HttpDownload;
import com.iflytek.yd.http.interfaces.HttpSimpleRequest;
import com.iflytek.yd.http.transfer.HttpDownloadImpl;
import com.iflytek.yd.http.transfer.HttpSimpleRequestImpl2;

/**
 * 
 * 文件下载、一般请求（Get/Post）获取实例
 */
public class HttpRequestFactory {

	/**
	 * 
	 * 文件下载获取实例（带id）
	 * @param id 请求id
	 * @param networkMode 网络模式
	 * @param httpContext http上下文
	 */
	public static HttpDownload newDownloadRequestInstance(long id, int networkMode, HttpContext httpContext ){
		// This overload is the only download factory that passes the id and the network mode on to
		// HttpDownloadImpl.
		return new HttpDownloadImpl(id, networkMode, httpContext);
	}

	/**
	 * 
	 * 文件下载获取实例（不带id），networkMode 未被使用
	 * @param networkMode 网络模式
	 * @param httpContext http上下文
	 */
	public static HttpDownload newDownloadRequestInstance(int networkMode, HttpContext httpContext ){
		// No id is given here, so the id is left to the one-argument HttpDownloadImpl constructor.
		return new HttpDownloadImpl(httpContext);
	}

	/**
	 * 
	 * 一般请求（Get/Post）获取实例（不带id）
	 * @param networkMode 网络模式
	 * @param httpContext http上下文
	 */
	public static HttpSimpleRequest newSimpleRequestInstance(int networkMode, HttpContext httpContext){
		// Every simple request is an HttpSimpleRequestImpl2; the overloads differ only in whether
		// id and needCache are passed on.
		return new HttpSimpleRequestImpl2(networkMode, httpContext);
	}

	/**
	 * 
	 * 一般请求（Get/Post）获取实例（不带id）
	 * @param networkMode 网络模式
	 * @param needCache 是否缓存
	 * @param httpContext http上下文
	 */
	public static HttpSimpleRequest newSimpleRequestInstance(int networkMode, boolean needCache, HttpContext httpContext){
		return new HttpSimpleRequestImpl2(networkMode, needCache, httpContext);
	}

	/**
	 * 
	 * 一般请求（Get/Post）获取实例（带id）
	 * @param id 请求id
	 * @param networkMode 网络模式
	 * @param httpContext http上下文
	 */
	public static HttpSimpleRequest newSimpleRequestInstance( long id, int networkMode, HttpContext httpContext){
		return new HttpSimpleRequestImpl2(id, networkMode, httpContext);
	}

	/**
	 * 
	 * 一般请求（Get/Post）获取实例（带id）
	 * @param id 请求id
	 * @param networkMode 网络模式
	 * @param needCache 是否缓存
	 * @param httpContext http上下文
	 */
	public static HttpSimpleRequest newSimpleRequestInstance(long id, int networkMode, boolean needCache, HttpContext httpContext){
		return new HttpSimpleRequestImpl2(id, networkMode, needCache, httpContext);
	}

}
