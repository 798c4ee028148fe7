/*
 * Shows request errors to the user: the screen registered last (MainActivity registers itself
 * while it exists) gets a toast with the error's message. With no screen registered,
 * the error is only logged.
 */
package com.brimerel.fiminou.api.base;

import android.app.Activity;
import android.util.Log;

import com.brimerel.fiminou.Utils.ToastManager;

import java.lang.ref.WeakReference;

public class RequestErrorHandler {
	private static final RequestErrorHandler instance = new RequestErrorHandler();

	private WeakReference<Activity> screen;

	public static RequestErrorHandler getInstance() {
		return instance;
	}

	public synchronized void register(Activity activity) {
		screen = new WeakReference<Activity>(activity);
	}

	public synchronized void unregister(Activity activity) {
		if (screen != null && screen.get() == activity) {
			screen = null;
		}
	}

	/**
	 * May be called from any thread.
	 */
	public void onRequestError(String message) {
		Activity activity;
		synchronized (this) {
			activity = screen != null ? screen.get() : null;
		}
		if (activity == null) {
			Log.w("RequestErrorHandler", "request error: " + message);
			return;
		}
		ToastManager.show(activity, message);
	}
}
