/*
 * Runs one native config fetch at a time through a static handle and reports results to a
 * ConfigObserver. start replaces any running task, cancel stops it, and the lookups return trimmed
 * or empty strings.
 */
package com.iflytek.blc.config;

import android.text.TextUtils;

/**
 * 配置评测服务，通过本地库从配置服务器获取配置信息。
 * 同一时间只保留一个运行中的配置评测任务。
 */
public class ConfigProxy {
	/**
	 * Zero means no task is tracked; any nonzero handle is cancelled before it is replaced or
	 * cleared.
	 */
	private static int handle = 0;
	
	/**
	 * 启动配置评测服务。<br/>
	 * 如果已有正在运行的任务，会先取消该任务。
	 * 
	 * @param observer 配置评测监听器
	 * @return ConfigProxy 操作句柄。
	 */
	public static int start(ConfigObserver observer) {
		if(handle!=0){
			nativeCancel(handle);
			handle = 0;
		}
		handle = nativeStart(observer);
		return handle;
	}
	
	/**
	 * 取消配置。
	 * 
	 */
	public static void cancel() {
		if(handle!=0){
			nativeCancel(handle);
			handle = 0;
		}
	}
	
	/**
	 * 从配置信息中提取灰度控制值
	 * 
	 * @param key 灰度控制项的key
	 * @return 灰度控制值，key为空或无值时返回空字符串
	 */
	public static String getGrayControlValue(String key) {
		// An empty or null key returns "" without calling native code.
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		String result = nativeGetGrayControlValue(key);
		return (result == null) ? "" : result.trim();
	}
	
	/**
	 * 获取配置uid
	 * @return uid，无值时返回空字符串
	 */
	public static String getUid() {
		String result = nativeGetUid();
		return (result == null) ? "" : result.trim();
	}
	
	private static native int  nativeStart(ConfigObserver observer);
	private static native void nativeCancel(int handle);
	public static native String nativeGetGrayControlValue(String key);
	public static native String nativeGetUid();
}
