/*
 * The seven days of the week in Sunday-first order, so SUNDAY has ordinal 0.
 */
package com.iflytek.blc.push;

/**
 *  允许通知的星期
 */
public enum WeekDay {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
}
