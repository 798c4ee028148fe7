/*
 * Runtime facts about apps: which app is in the foreground, an app's name, this app's version
 * name and its manifest meta-data.
 */
package com.brimerel.fiminou.Utils;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

public class UtilsRuntime {
	/** How far back the usage events are searched for the last app brought to the front. */
	private static final long USAGE_WINDOW = 60 * 1000L;

	/**
	 * The package in the foreground on Android 5 and later: the last app moved to the front in
	 * the usage events (which need the usage access the user grants), else the foreground process
	 * this app can see. "" when none is known.
	 */
	public static String getTopPackageName(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
			if (usm != null) {
				long now = System.currentTimeMillis();
				UsageEvents events = usm.queryEvents(now - USAGE_WINDOW, now);
				String top = null;
				UsageEvents.Event event = new UsageEvents.Event();
				while (events != null && events.hasNextEvent()) {
					events.getNextEvent(event);
					if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
						top = event.getPackageName();
					}
				}
				if (!TextUtils.isEmpty(top)) {
					return top;
				}
			}
		}
		return getForegroundProcessPackage(context);
	}

	/**
	 * The package in the foreground below Android 5: the top activity of the running task, else
	 * the foreground process. "" when none is known.
	 */
	public static String getTopPackageNameLegacy(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			return tasks.get(0).topActivity.getPackageName();
		}
		return getForegroundProcessPackage(context);
	}

	private static String getForegroundProcessPackage(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					if (process.pkgList != null && process.pkgList.length > 0) {
						return process.pkgList[0];
					}
					return process.processName;
				}
			}
		}
		return "";
	}

	/**
	 * The app's label, or the package name itself when the app is not installed.
	 */
	public static String getAppName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return pm.getApplicationLabel(info).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return packageName;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * A value of this app's application meta-data as text, or null when it is not there.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData == null || metaData.get(key) == null) {
				return null;
			}
			return String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
