/*
 * The app's settings, kept in the application's SharedPreferences: first start and welcome,
 * the screenshot notification switch, scan state, the scan-config op version, the shortcut flag,
 * the default share app and the default open-with app per MIME type, and the addresses of the
 * config and OCR servers.
 */
package com.brimerel.fiminou.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.brimerel.fiminou.app.ShotsApplication;

import java.util.Map;

public class SettingManager {
	private static final String PREFS_NAME = "shots_settings";
	private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";

	private static final String KEY_FIRST_START = "first_start";
	private static final String KEY_SWITCH = "switch_enabled";
	private static final String KEY_SCAN_FINISHED = "scan_finished";
	private static final String KEY_DRAWER_OPENED = "drawer_opened";
	private static final String KEY_LAST_LAUNCH = "last_launch_time";
	private static final String KEY_RATED = "rated";
	private static final String KEY_OP_VERSION = "op_version";
	private static final String KEY_SHORTCUT = "shortcut_created";
	private static final String KEY_CONFIG_SERVER = "config_server_url";
	private static final String KEY_OCR_SERVER = "ocr_server_url";
	private static final String PREFIX_SHARE_PKG = "share_pkg_";
	private static final String PREFIX_SHARE_CLS = "share_cls_";
	private static final String PREFIX_OPEN_PKG = "open_pkg_";
	private static final String PREFIX_OPEN_CLS = "open_cls_";

	private static SharedPreferences prefs() {
		return ShotsApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static String getString(String key) {
		return prefs().getString(key, "");
	}

	private static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	private static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	/**
	 * The share dialog lists the apps for a whole top-level type (a PDF is offered the apps for
	 * "application/*") and saves the chosen one under that type, so saved share apps are keyed by
	 * the top-level type: "application/pdf" and "application/*" find the same entry.
	 */
	private static String shareKey(String mimeType) {
		return mimeType.substring(0, mimeType.indexOf('/')) + "/*";
	}

	public static boolean shouldShowWelcome() {
		return prefs().getBoolean(KEY_FIRST_START, true);
	}

	public static void setFirstStart(boolean firstStart) {
		putBoolean(KEY_FIRST_START, firstStart);
	}

	/**
	 * The screenshot notification switch; on until the user turns it off.
	 */
	public static boolean isSwitchEnabled() {
		return prefs().getBoolean(KEY_SWITCH, true);
	}

	public static void setSwitchEnabled(boolean enabled) {
		putBoolean(KEY_SWITCH, enabled);
	}

	public static boolean isScanFinished() {
		return prefs().getBoolean(KEY_SCAN_FINISHED, false);
	}

	public static void setScanFinished(boolean finished) {
		putBoolean(KEY_SCAN_FINISHED, finished);
	}

	public static void setDrawerOpened(boolean opened) {
		putBoolean(KEY_DRAWER_OPENED, opened);
	}

	public static void setLastLaunchTime(long time) {
		prefs().edit().putLong(KEY_LAST_LAUNCH, time).apply();
	}

	public static void setRated(boolean rated) {
		putBoolean(KEY_RATED, rated);
	}

	/**
	 * The op version of the scan configs last applied; 0 before any.
	 */
	public static int getOpVersion() {
		return prefs().getInt(KEY_OP_VERSION, 0);
	}

	public static void setOpVersion(int opVersion) {
		prefs().edit().putInt(KEY_OP_VERSION, opVersion).apply();
	}

	public static boolean isShortcutCreated() {
		return prefs().getBoolean(KEY_SHORTCUT, false);
	}

	public static void setShortcutCreated(boolean created) {
		putBoolean(KEY_SHORTCUT, created);
	}

	public static String getSharePackageName(String mimeType) {
		return getString(PREFIX_SHARE_PKG + shareKey(mimeType));
	}

	public static void setSharePackageName(String mimeType, String packageName) {
		putString(PREFIX_SHARE_PKG + shareKey(mimeType), packageName);
	}

	public static String getShareClassName(String mimeType) {
		return getString(PREFIX_SHARE_CLS + shareKey(mimeType));
	}

	public static void setShareClassName(String mimeType, String className) {
		putString(PREFIX_SHARE_CLS + shareKey(mimeType), className);
	}

	/**
	 * Forgets the default share app of every type.
	 */
	public static void clearDefaultShareApps() {
		SharedPreferences.Editor editor = prefs().edit();
		for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
			if (entry.getKey().startsWith(PREFIX_SHARE_PKG) || entry.getKey().startsWith(PREFIX_SHARE_CLS)) {
				editor.remove(entry.getKey());
			}
		}
		editor.apply();
	}

	public static String getDefaultAppPackage(String mimeType) {
		return getString(PREFIX_OPEN_PKG + mimeType);
	}

	public static void setDefaultAppPackage(String mimeType, String packageName) {
		putString(PREFIX_OPEN_PKG + mimeType, packageName);
	}

	public static String getDefaultAppActivity(String mimeType) {
		return getString(PREFIX_OPEN_CLS + mimeType);
	}

	public static void setDefaultAppActivity(String mimeType, String activityName) {
		putString(PREFIX_OPEN_CLS + mimeType, activityName);
	}

	public static String getConfigServerUrl() {
		return prefs().getString(KEY_CONFIG_SERVER, DEFAULT_SERVER_URL);
	}

	public static void setConfigServerUrl(String url) {
		putString(KEY_CONFIG_SERVER, url);
	}

	public static String getOcrServerUrl() {
		return prefs().getString(KEY_OCR_SERVER, DEFAULT_SERVER_URL);
	}

	public static void setOcrServerUrl(String url) {
		putString(KEY_OCR_SERVER, url);
	}
}
