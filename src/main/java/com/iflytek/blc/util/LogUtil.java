/*
 * Maps a log priority to a number: Low gives 3, High 5 and RealTime 9, while any other value,
 * including null, gives 4.
 */
package com.iflytek.blc.util;

import com.iflytek.blc.log.LogPriority;

/**
 * 日志工具类
 * 
 */
public class LogUtil {
    /**
     * 日志优先级转数字
     * 
     * @param level
     *            日志优先级
     * @return 返回转换后的数字
     */
    public static int priority2Int(LogPriority level) {
        return level == LogPriority.Low ? 3
                : level == LogPriority.High ? 5
                        : level == LogPriority.RealTime ? 9 : 4;
    }
}
