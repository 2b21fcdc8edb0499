/*
 * Holds the string keys the library uses for its settings: version and download source, terminal
 * identifiers, server, log and notice addresses, the log file size limit, how many entries to keep
 * for each log type, and the client configuration.
 */
package com.iflytek.blc.util;

/**
 * 项目使用到的TAG名
 * 
 */
public interface TagName {
	/* 版本号 */
	String VERSION = "version";
	/* 下载来源 */
	String DOWNFROM = "downfrom";
	/* 终端标识 */
	String OSID = "osid";
	String AID = "aid";
	/* 服务器地址 */
	String SERVER_URL = "serverurl";
	/* 日志地址 */
	String LOG_URL = "logurl";
	/* 通知地址 */
	String NOTICE_URL = "noticeurl";
	/* 日志限制大小 */
	String MAX_LOGFILE_SIZE = "maxlogfilesize";
	/* 统计日志保留条数 */
	String STAT_LOG_MAX_COUNT = "statlogmaxcount";
	/* 语音日志保留条数 */
	String VOICE_LOG_MAX_COUNT = "voicelogmaxcount";
	/* 操作日志保留条数 */
	String OP_LOG_MAX_COUNT = "oplogmaxcount";
	/* 错误日志保留条数 */
	String ERROR_LOG_MAX_COUNT = "errorlogmaxcount";
	/* 崩溃日志保留条数 */
	String CRASH_LOG_MAX_COUNT = "crashmaxcount";
	/* 配置文件 */
	String CLIENT_CONFIG = "clientconfig";
}
