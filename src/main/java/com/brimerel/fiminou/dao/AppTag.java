/*
 * Entity of one app tag offered on the search and tag screens: the app's name, package and icon.
 * It is not stored in its own table.
 */
package com.brimerel.fiminou.dao;

public class AppTag {

	private String appName;
	private String packageName;
	private String appIcon;

	public AppTag(String appName, String packageName, String appIcon) {
		this.appName = appName;
		this.packageName = packageName;
		this.appIcon = appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppIcon() {
		return appIcon;
	}

}
