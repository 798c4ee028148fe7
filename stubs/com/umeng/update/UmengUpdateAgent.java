/*
 * Stand-in for the umeng update agent. There is no update server: every check answers "no
 * update" (status 1) to the listener, posted on the main thread as a real check would be.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	/** Status code that callers treat as "no update". */
	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * The stand-in never shows an update UI, so the style has nothing to change.
	 */
	public static void setUpdateUIStyle(int style) {
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	private static void check() {
		final UmengUpdateListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onUpdateReturned(STATUS_NO_UPDATE, null);
			}
		});
	}
}
