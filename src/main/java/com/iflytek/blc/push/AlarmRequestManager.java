/*
 * Schedules or cancels a wake-up broadcast whose action comes from PushMsg.getRequestAction. Both
 * methods build a broadcast PendingIntent with the same action and request code 10011, so
 * cancelNextAlarm targets the alarm that setNextAlarm set.
 */
package com.iflytek.blc.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.iflytek.blc.util.DateFormat;
import com.iflytek.blc.util.Logger;

import java.util.Date;

public class AlarmRequestManager {
	
	public void cancelNextAlarm(Context context) {
		Logger.d("AlarmRequestManager","cancelNextAlarm()");
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(PushMsg.getRequestAction(context));
		// The request code and action must stay identical to those in setNextAlarm, or the cancel
		// will not match the scheduled alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 10011,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);
	}
	
	public void setNextAlarm(Context context, long triggerAt){
		Logger.d("AlarmRequestManager","setNextAlarm() | " + DateFormat.toString(new Date(triggerAt),"yyyy-MM-dd HH:mm:ss"));
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		try {
			Intent intent = new Intent(PushMsg.getRequestAction(context));
			PendingIntent sender = PendingIntent.getBroadcast(context, 10011,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			// RTC_WAKEUP reads triggerAt as wall-clock milliseconds since the epoch and wakes the
			// device when it fires.
			am.set(AlarmManager.RTC_WAKEUP, triggerAt, sender );
		} catch (Exception ex) {
			// Any failure is only logged; the caller gets no signal that scheduling failed.
			Logger.d("AlarmRequestManager", "", ex);
		}
	}
}
