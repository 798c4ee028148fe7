/*
 * One app in a scan config: its id, display name, package and icon (a URL or path, may be absent).
 */
package com.brimerel.fiminou.api.config;

public class AppInfoConfig {
	public long appId;
	public String appName;
	public String packageName;
	public String appIcon;
}
