/*
 * Small replacement for the corelib debug log, handing on to android.util.Log.
 */
package com.michael.corelib.log;

import android.util.Log;

public class DebugLog {
	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
