/*
 * Base of the app's requests to its config server: each request names its path, its parameters and
 * the class its JSON answer is read into; the server address comes from the settings.
 * isReleaseServer tells whether this build talks to the release server (and so reads the release
 * copy of the bundled scan config) or to the debug one.
 */
package com.brimerel.fiminou.api;

import com.brimerel.fiminou.setting.SettingManager;

import java.util.Map;

public abstract class ShotsRequestBase<T> {
	private static final boolean RELEASE_SERVER = true;

	public static boolean isReleaseServer() {
		return RELEASE_SERVER;
	}

	public String getUrl() {
		return SettingManager.getConfigServerUrl() + getPath();
	}

	protected abstract String getPath();

	public abstract Map<String, String> getParams();

	public abstract Class<T> getResponseClass();
}
