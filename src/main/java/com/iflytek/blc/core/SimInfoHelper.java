package com.iflytek.blc.core;

/**
 * IMEI和IMSI信息获取接口。<br/>
 *
 */
public interface SimInfoHelper {

	/**
	 * 获取设备 IMEI 号。
	 *
	 * @return 设备 IMEI 号
	 */
	public String getImei();

	/**
	 * 获取设备 IMSI 号。
	 *
	 * @return 设备 IMSI 号
	 */
	public String getImsi();
}
