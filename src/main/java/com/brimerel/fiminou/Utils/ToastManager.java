/*
 * Shows short toasts from any thread: off the main thread the toast is posted to it.
 */
package com.brimerel.fiminou.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastManager {

	public static void show(final Context context, final String text) {
		// The toast is shown at once on the main thread; other threads post it to the main looper,
		// since Toast must be made on a Looper thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * The string is read on the calling thread; show then chooses the thread.
	 */
	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	/**
	 * showToast and showRes only forward to show.
	 */
	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showRes(Context context, int resId) {
		show(context, resId);
	}
}
