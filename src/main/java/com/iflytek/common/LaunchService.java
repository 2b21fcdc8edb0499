/*
 * A started, non-bindable service that keeps a recurring one-hour wake-up chain running while it
 * exists. onCreate registers a receiver for a private broadcast action and books the first alarm.
 * Each alarm fires a broadcast PendingIntent built the same way by getAlarmIntent. sendNextAlarm
 * books only one alarm per call, so the chain continues only if something calls it again when an
 * alarm fires. onDestroy cancels the pending alarm and then unregisters the receiver.
 */
package com.iflytek.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * 定时唤醒的启动服务：闹钟到时由 LaunchAlarmReceiver 重新启动并预约下一次
 */
public class LaunchService extends Service {
	private static final String ACTION_ALARM = "com.iflytek.common.LAUNCH_ALARM";
	/**
	 * This is the delay from the current wall-clock time to the next alarm.
	 */
	private static final long ALARM_INTERVAL = AlarmManager.INTERVAL_HOUR;

	private LaunchAlarmReceiver mReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver is given this service so it can reach the package-private sendNextAlarm.
		mReceiver = new LaunchAlarmReceiver(this);
		IntentFilter filter = new IntentFilter(ACTION_ALARM);
		// On Android 13 and later the three-argument form is used, and it marks the receiver as
		// not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
		sendNextAlarm();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(getAlarmIntent());
		unregisterReceiver(mReceiver);
	}

	private PendingIntent getAlarmIntent() {
		// The setPackage call limits the broadcast to this app.
		Intent intent = new Intent(ACTION_ALARM).setPackage(getPackageName());
		return PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * 预约下一次闹钟
	 */
	void sendNextAlarm() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The alarm type is RTC_WAKEUP, so it can wake the device. The set call books a single
		// alarm, and AlarmManager replaces any earlier alarm that uses the same PendingIntent.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALARM_INTERVAL, getAlarmIntent());
	}
}
