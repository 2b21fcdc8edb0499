/*
 * Static helpers that parse and format dates with a pattern. Each call builds a new
 * SimpleDateFormat with the default locale, so no formatter instance is shared between threads.
 */
package com.iflytek.blc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具类
 * 
 */
public class DateFormat {
    /**
     * 按格式解析日期
     * 
     * @param text
     *            日期文本
     * @param pattern
     *            格式，如 yyyy-MM-dd HH:mm:ss
     * @return 日期
     * @throws ParseException
     *             无法解析时抛出
     */
    public static Date parseDate(String text, String pattern) throws ParseException {
        if (text == null) {
            // A null text is reported as a ParseException at offset 0 instead of a
            // NullPointerException, so parseTime can turn it into -1.
            throw new ParseException("null", 0);
        }
        return new SimpleDateFormat(pattern).parse(text);
    }

    /**
     * 按格式解析时间
     * 
     * @return 毫秒数，无法解析时返回-1
     */
    public static long parseTime(String text, String pattern) {
        try {
            // Only ParseException is caught; an invalid pattern still throws
            // IllegalArgumentException from SimpleDateFormat.
            return parseDate(text, pattern).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * 按格式输出日期
     */
    public static String toString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
