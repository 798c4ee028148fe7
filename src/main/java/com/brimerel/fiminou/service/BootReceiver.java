/*
 * Starts FileObserverService on any broadcast it receives, and scheduleRestart asks AlarmUtils to
 * fire ACTION_RESTART 300000 ms later.
 */
package com.brimerel.fiminou.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brimerel.fiminou.Utils.AlarmUtils;

public class BootReceiver extends BroadcastReceiver {
	public static final String ACTION_RESTART = "com.xunlei.screenshots.service.restart";
	public static void scheduleRestart(Context context) {
		AlarmUtils.setAlarm(context, ACTION_RESTART, 300000L); // 5*60*1000
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, FileObserverService.class);
		service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(service);
		// Only restart broadcasts re-arm the alarm here, because when the service is already
		// running, startService skips its onCreate, the other place that arms it.
		if ((intent != null) && (ACTION_RESTART.equals(intent.getAction()))) {
			scheduleRestart(context);
		}
	}
}
