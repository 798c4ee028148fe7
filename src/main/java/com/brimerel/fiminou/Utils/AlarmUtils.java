/*
 * Arms a one-shot alarm that sends a broadcast with the given action to this app (the restart
 * action BootReceiver handles) after a delay. Arming it again replaces the pending one.
 */
package com.brimerel.fiminou.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public class AlarmUtils {

	public static void setAlarm(Context context, String action, long delayMillis) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
	}
}
