/*
 * One weekday plus an hour range, both ends included, used to test whether a moment falls inside
 * that window.
 */
package com.iflytek.blc.push;

import java.util.Calendar;

/**
 * 允许的某天时间段
 * 都包含表示闭区间
 */
public class AllowDay {
	private WeekDay day;
	private int startHour;// 0 - 23
	private int endHour;// 0 - 23
	
	public AllowDay(){}
	
	public AllowDay(WeekDay day, int startHour, int endHour){
		this.day=day;
		this.startHour=startHour;
		this.endHour=endHour;
	}
	
	public WeekDay getDay() {
		return day;
	}

	public void setDay(WeekDay day) {
		this.day = day;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}
	
	public boolean isInAllowedTime(long timeInMillis){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMillis);
		return isInAllowedTime(cal);
	}
	
	public boolean isInAllowedTime(Calendar cal){
		// A null calendar or an unset day never matches.
		if(cal==null || day==null){
			return false;
		}
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so WeekDay constants must
		// be declared Sunday first for ordinal + 1 to line up.
		if(day.ordinal()+1!=weekday){
			return false;
		}
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// Both bounds are inclusive by hour: startHour 9 and endHour 17 accept 9:00 through 17:59.
		if(hour<startHour || hour>endHour){
			return false;
		}
		return true;
	}
}
