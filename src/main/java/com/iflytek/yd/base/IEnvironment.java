package com.iflytek.yd.base;

/**
 * 当前运行环境的配置信息
 * 
 */
public interface IEnvironment {
	/**
	 * 查询设备是否处于可以访问外网的网络
	 */
	boolean isNetworkAvailable();
	
	/**
	 * 判断当前激活的网络连接是否是WIFI
	 */
	boolean isWifi();

	/**
	 * 设备IMEI值
	 */
	String getIMEI();

	/**
	 * 设备IMSI值
	 */
	String getIMSI();

	/**
	 * 当前接入点名称
	 */
	String getAPN();
	
	/**
	 * 屏幕逻辑分辨率
	 */
	String getResolution();

	/** 用户标识 */
	String getUID();

	/** 渠道ID */
	String getDownloadChannelId();

	/** 渠道名称 */
	String getDownloadChannelName();

	/** 客户端名称 */
	String getAppId();

	/***客户端操作系统名称*/
	String getOSName();
	
	/***客户端操作系统版本编号*/
	int getOSVersionCode();
	

	/***客户端操作系统版本名称*/
	String getOSVersionName();

	/***终端的设备型号*/
	String getPhoneModel();
	
	
	/***终端设备所使用的网络类型*/
	String getNetworkTypeName();
	
	/***客户端的包名*/
	String getMyPackageName();

	/***客户端的版本名*/
	String getMyVersionName();
	
	/***客户端的版本号*/
	int getMyVersionCode();

	/** 屏幕宽度 */
	int getScreenWidth();

	/** 屏幕高度 */
	int getScreenHeight();
	
	/** 密度 */
	float getDensity();

	/** 灰度控制参数 */
	String getGrayControl(String key);
	
	/** 用户标识 */
	String getAuthToken();
	
	/** getROM可用大小 */
	long getRomAvailableSize();
	
	/** get ExternalStorage是否可用*/
	boolean isExternalStorageAvailable();
	
	/** get UserAgent*/
	String getUserAgent();
}
