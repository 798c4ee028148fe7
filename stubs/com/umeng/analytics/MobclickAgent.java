/*
 * Stand-in for the umeng analytics agent. It sends nothing anywhere: sessions and events only go
 * to the app's own log (android.util.Log), so analytics stays inside the app.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "session resume: " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "session pause: " + context.getClass().getSimpleName());
	}

	/**
	 * There is no online configuration to fetch, so this only notes the call.
	 */
	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "online config: nothing to update");
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + ": " + label);
	}
}
