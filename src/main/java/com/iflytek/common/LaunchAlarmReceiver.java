/*
 * On each alarm broadcast, logs the event, runs the launch logic, then asks the owning service to
 * schedule the next alarm, so the alarms repeat as a chain for as long as the service keeps
 * sending them.
 */
package com.iflytek.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.common.launch.LaunchImpl;
import com.iflytek.common.util.Logging;

final class LaunchAlarmReceiver extends BroadcastReceiver {
	final LaunchService service;

	LaunchAlarmReceiver(LaunchService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logging.saveLog(context, "alarm onReceive");
		LaunchImpl.start(context);
		service.sendNextAlarm();
	}
}
