package com.iflytek.blc.core;

import android.content.Context;

import java.util.Map;

/**
 * Call initialize before anything else. destroy and enterForeground are meant to be paired with
 * the app moving to the background and back to the foreground.
 */
public interface BlcService
{
	/**
	 * 初始化基础语音库<br/>
	 * 最先调用此函数，其他函数放到此函数后调用
	 * @param context 程序上下文
	 * @param dataFilePath 分析库数据文件路径
	 * @param aid 渠道Id
	 * @param downfrom 下载来源
	 * @param version 配置版本号
	 * @param serverUrl 服务地址
	 * @param logUrl 日志服务地址
	 * @param noticeUrl 公告服务地址
	 */
	void initialize(Context context, String dataFilePath, String aid, String downfrom, String version, String serverUrl, String logUrl, String noticeUrl);

	/**
	 * 需要先调用 {@code initialize} 方法
	 * @param uid
	 */
	void setUid(String uid);

	/**
	 * 需要先调用 {@code initialize} 方法
	 * @param userId
	 */
	void setUserId(String userId);

	/**
	 * 需要先调用 {@code initialize} 方法
	 * @param lang
	 */
	void setLanguage(String lang);

	/**
	 * 需要先调用 {@code initialize} 方法
	 * @param context 程序上下文
	 * @param helper
	 */
	void setSimInfoHelper(Context context, SimInfoHelper helper);

	/**
	 * 需要先调用 {@code initialize} 方法
	 * @param params 控制码
	 */
	void setClientCtrlCodeDefaultValue(Map<String, Integer> params);

	/**
	 * 应用程序进入后台时调用。
	 */
	void destroy();

	/**
	 * 应用程序进入前台时调用，配合 {@link #destroy()} 方法使用。
	 */
	void enterForeground();


	/**
	 * 保存缓存的日志。<br/>
	 * 触发保存当前内存中的日志信息到存储设备上。
	 */
	void saveCachedLogs();

	/**
	 * 触发日志上传。<br/>
	 * 检查当前是否达到日志上传策略，达到则上传。
	 */
	void triggerLogUpload();

	/**
	 * 强制上传日志到服务器。<br/>
	 * 无视当前日志上传策略，将日志强行上传至服务器。
	 */
	void forceLogUpload();

	/**
	 * 设置各类日志上传的数量限制
	 */
	void setLogUploadLimit(int crashParam, int errorParam, int statParam, int operationParam, int voiceParam, int attachedParam);

	/**
	 * Each of these sets the limit for one log type. setLogUploadLimit sets all six at once, in
	 * the order crash, error, stat, operation, voice, attached.
	 */
	void setCrashLogUploadLimit(int crashParam);

	void setErrorLogUploadLimit(int errorParam);

	void setStatLogUploadLimit(int statParam);

	void setOpLogUploadLimit(int opParam);

	void setVoiceLogUploadLimit(int voiceParam);

	void setAttachedLogUploadLimit(int attachedParam);

	/**
	 * 设置语音分析库调试模式。
	 * 先调用 {@link #initialize} 方法之后即可调用此方法。
	 * @param debugable 是否启用调试模式
	 */
	void setDebugable(boolean debugable);
	
	
	/**
	 * 设置连接超时时间
	 * @param connTimeOut
	 */
	void setConnTimeout(int connTimeOut);
	/**
	 * 设置接收超时时间
	 * @param recvTimeOut
	 */
	void setRecvTimeout(int recvTimeOut);
	/**
	 * 设置发送超时时间
	 * @param sendTimeOut
	 */
	void setSendTimeout(int sendTimeOut);
	
	
	/**
	 * 获取语音分析库版本号
	 * @return
	 */
	String getVersion();
	
	/**
	 * 获取接入点
	 * @return
	 */
	String getAccessPoint();
	
	/**
	 * 获取用户ID
	 * @return
	 */
	String getUserId();

	/**
	 * 获取UID
	 * @return
	 */
	String getUid();
	
	/**
	 * 获取渠道号
	 * @return
	 */
	String getAid();
	
	/**
	 * 获取下载来源
	 * @return
	 */
	String getDownfrom();
	
	/***
	 * 获取会话id
	 * @return
	 */
	String getSid();
	
	/**
	 * getImei and getUserAgent, like the getters above, return the native value without the
	 * trimming that getVersion applies.
	 */
	String getImei();
	
	String getUserAgent();
}
