/*
 * Pairs a start and an end BlcTimePoint as a time-of-day interval. Both points are stored as
 * passed, neither is checked against the other, and either may be null. In equals and hashCode two
 * nulls count as a match.
 */
package com.iflytek.blc.push.entity;

/**
 * 
 * 时间段类定义，定义时间段的开始时间点和结束时间点
 * 
 */
public class BlcTimeRange {
    private BlcTimePoint startPoint;
    private BlcTimePoint endPoint;

    public BlcTimeRange(BlcTimePoint startPoint, BlcTimePoint endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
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
        BlcTimeRange other = (BlcTimeRange) obj;
        // Compares the end points first, then the start points; a null on one side matches only a
        // null on the other.
        if (endPoint == null) {
            if (other.endPoint != null) {
                return false;
            }
        } else if (!endPoint.equals(other.endPoint)) {
            return false;
        }
        if (startPoint == null) {
            if (other.startPoint != null) {
                return false;
            }
        } else if (!startPoint.equals(other.startPoint)) {
            return false;
        }
        return true;
    }

    public BlcTimePoint getEndPoint() {
        return endPoint;
    }

    public BlcTimePoint getStartPoint() {
        return startPoint;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null point contributes 0, which keeps the hash in step with the null handling in
        // equals.
        result = prime * result + ((endPoint == null) ? 0 : endPoint.hashCode());
        result = prime * result + ((startPoint == null) ? 0 : startPoint.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BlcTimeRange [startPoint=" + startPoint + ", endPoint=" + endPoint + "]";
    }
}
