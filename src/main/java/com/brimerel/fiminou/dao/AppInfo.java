/*
 * Entity of one app known from the scan config (table APP_INFO): its config id, name, package and
 * icon. The row's own id is the primary key, so the same appId can be refilled in place.
 */
package com.brimerel.fiminou.dao;

public class AppInfo {

	private Long id;
	private Long appId;
	private String appName;
	private String packageName;
	private String appIcon;

	public AppInfo() {
	}

	public AppInfo(Long id, Long appId, String appName, String packageName, String appIcon) {
		this.id = id;
		this.appId = appId;
		this.appName = appName;
		this.packageName = packageName;
		this.appIcon = appIcon;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

}
