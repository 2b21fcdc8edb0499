/*
 * Weekly schedule keyed by weekday, each entry an AllowDay; a moment is allowed when the entry for
 * its weekday accepts its hour.
 */
package com.iflytek.blc.push;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 允许的时间段
 */
public class AllowTime {
	
	/**
	 * 星期映像
	 */
	private Map<WeekDay, AllowDay> dayMap;
	
	public AllowTime(){}
	
	public AllowTime(List<AllowDay> allowDays){
		if(allowDays!=null){
			dayMap=new HashMap<WeekDay, AllowDay>();
			for(AllowDay ad : allowDays){
				// A later AllowDay for the same weekday replaces the earlier one, so each day
				// keeps one hour range.
				dayMap.put(ad.getDay(), ad);
			}
		}
	}
	
	/**
	 * 是否在允许的时间段内
	 * @return
	 */
	public boolean isInAllowedTime(){
		Calendar cal = Calendar.getInstance();
		return isInAllowedTime(cal);
	}
	
	/**
	 * 是否在允许的时间段内
	 * @param cal　日历, 如果为空，返回 false
	 * @return
	 */
	public boolean isInAllowedTime(Calendar cal){
		// With no schedule, every time is allowed; this check comes before the null-calendar test.
		if(dayMap==null || dayMap.isEmpty()){
			return true;
		}
		if(cal==null){
			return false;
		}
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK is 1-based, so Sunday (1) maps to index 0 of WeekDay.values().
		WeekDay day = WeekDay.values()[weekday-1];
		AllowDay ad = dayMap.get(day);
		if(ad==null){
			return false;
		}else{
			return ad.isInAllowedTime(cal);
		}
	}

}
