/*
 * Static string helpers that accept null inputs and give it a defined result.
 */
package com.iflytek.blc.util;

/**
 * 字符串工具类，所有方法对null安全
 * 
 */
public class StringUtil {
    /**
     * 字符串是否为null或长度为0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 比较两个字符串的内容，两者都为null时相等
     */
    public static boolean equals(CharSequence str1, CharSequence str2) {
        if (str1 == null || str2 == null) {
            // When at least one side is null, reference comparison makes two nulls equal and null
            // versus text unequal.
            return str1 == str2;
        }
        // Contents are compared as Strings, so a StringBuilder holding "ab" equals the String
        // "ab".
        return str1.toString().equals(str2.toString());
    }

    /**
     * 去掉首尾空白，null返回空串
     */
    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * 去掉首尾空白，结果为空时返回null
     */
    public static String trimToNull(String str) {
        String ts = trimToEmpty(str);
        // For example, "  " trims to "" and becomes null, while " a " becomes "a".
        return ts.length() == 0 ? null : ts;
    }
}
