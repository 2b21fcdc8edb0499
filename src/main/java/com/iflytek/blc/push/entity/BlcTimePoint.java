/*
 * Represents a time of day as hour, minute and second with no date, ordered by hour, then minute,
 * then second. A point built from a millisecond timestamp keeps only its hour and minute, so
 * second is 0 whichever constructor is used.
 */
package com.iflytek.blc.push.entity;

import java.util.Date;

public class BlcTimePoint implements Comparable<BlcTimePoint> {
    /**
     * 小时值
     */
    private int hour;
    /**
     * 分钟值
     */
    private int minute;

    /**
     * 秒值
     */
    private int second;

    public BlcTimePoint(int hour, int min) {
        this.hour = hour;
        this.minute = min;
        this.second = 0;
    }

    /**
     * Reads hour and minute through Date in the JVM's default time zone and drops the seconds, so
     * two timestamps in the same local minute give equal points.
     */
    public BlcTimePoint(long time) {
        super();
        Date date = new Date(time);
        hour = date.getHours();
        minute = date.getMinutes();
        second = 0;
    }

    @Override
    public int compareTo(BlcTimePoint another) {
        // A null argument falls through with 1, placing every point after null.
        int result = 1;
        if (another != null) {
            if (hour > another.hour) {
                result = 1;
            } else if (hour < another.hour) {
                result = -1;
            } else {
                if (minute > another.minute) {
                    result = 1;
                } else if (minute < another.minute) {
                    result = -1;
                } else {
                    // Only reached when hour and minute match; 10:15:0 against 10:20:0 already
                    // returns -1 at the minute step.
                    if (second > another.second) {
                        result = 1;
                    } else if (second < another.second) {
                        result = -1;
                    } else {
                        result = 0;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        BlcTimePoint other = (BlcTimePoint) obj;
        if (hour != other.hour) {
            return false;
        }
        if (minute != other.minute) {
            return false;
        }
        if (second != other.second) {
            return false;
        }
        return true;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals checks, so equal points share a hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + hour;
        result = prime * result + minute;
        result = prime * result + second;
        return result;
    }

    @Override
    public String toString() {
        // Fields are not zero-padded: nine minutes past five gives "5:9:0".
        return hour + ":" + minute + ":" + second;
    }
}
