/*
 * Puts the app's launcher shortcut on the home screen once, on the first start, with the legacy
 * INSTALL_SHORTCUT broadcast; SettingManager remembers that it was made.
 */
package com.brimerel.fiminou.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brimerel.fiminou.activity.SplashActivity;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.setting.SettingManager;

public class ShortcutUtils {
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	public static boolean isShortcutNeeded(Context context) {
		return !SettingManager.isShortcutCreated();
	}

	/**
	 * Launchers take the legacy broadcast below Android 8, and from apps that target below it.
	 */
	public static boolean isShortcutSupported() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
				|| ShotsApplication.getInstance().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O;
	}

	public static void createShortcut(Context context, int iconResId, int nameResId) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context.getApplicationContext(), SplashActivity.class);

		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameResId));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}

	public static void markShortcutCreated(Context context) {
		SettingManager.setShortcutCreated(true);
	}
}
