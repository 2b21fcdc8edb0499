/*
 * Holds a pair of start and end time strings, with null-aware equality and hashing on both fields,
 * so equal pairs match in hash-based collections.
 */
package com.iflytek.blc.notice;

public class ValidTime {
	private String startTime;
	private String endTime;
	
	public ValidTime() {}

	public ValidTime(String startTime, String endTime) {
		super();
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes rather than using instanceof, so a subclass instance never equals
		// a plain ValidTime.
		if (getClass() != obj.getClass())
			return false;
		ValidTime other = (ValidTime) obj;
		if (endTime == null) {
			if (other.endTime != null)
				return false;
		} else if (!endTime.equals(other.endTime))
			return false;
		if (startTime == null) {
			if (other.startTime != null)
				return false;
		} else if (!startTime.equals(other.startTime))
			return false;
		return true;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	@Override
	public int hashCode() {
		// Example: with both fields null, result goes 1, then 31*1+0=31, then 31*31+0=961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((endTime == null) ? 0 : endTime.hashCode());
		result = prime * result
				+ ((startTime == null) ? 0 : startTime.hashCode());
		return result;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@Override
	public String toString() {
		return "ValidTime [startTime=" + startTime + ", endTime=" + endTime
				+ "]";
	}

}
