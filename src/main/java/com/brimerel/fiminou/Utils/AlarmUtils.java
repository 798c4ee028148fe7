/*
 * Arms a one-shot alarm that sends a broadcast with the given action straight to BootReceiver
 * (the restart action it handles) after a delay. Arming it again replaces the pending one.
 */
package com.brimerel.fiminou.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.brimerel.fiminou.service.BootReceiver;

public class AlarmUtils {

	public static void setAlarm(Context context, String action, long delayMillis) {
		Intent intent = new Intent(context, BootReceiver.class).setAction(action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
	}
}
