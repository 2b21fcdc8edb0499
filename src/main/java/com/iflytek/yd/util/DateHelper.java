/*
 * Formats a Date as local wall-clock text in the default time zone.
 */
package com.iflytek.yd.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateHelper {

	/**
	 * 给定时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDate(Date date) {
		// A new formatter is made on each call, because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
