/*
 * Entity of one directory to scan (table APP_SCAN_CONFIG): the config's app and directory ids, the
 * directory as configured (dirName, subDirName) and as resolved (appDirPath), its kind (dirType), its
 * display name (directoryName), its state ("enable" = scanned) and the owning app's name, icon and
 * package. Wildcard directories give several rows with one dirId, so the row's own id is the key.
 */
package com.brimerel.fiminou.dao;

public class AppScanConfig {

	private Long id;
	private Long appId;
	private Long dirId;
	private String dirName;
	private String appDirPath;
	private Integer dirType;
	private String subDirName;
	private String directoryName;
	private String state;
	private String appName;
	private String appIcon;
	private String packageName;

	public AppScanConfig() {
	}

	public AppScanConfig(Long id, Long appId, Long dirId, String dirName, String appDirPath, Integer dirType, String subDirName, String directoryName, String state, String appName, String appIcon, String packageName) {
		this.id = id;
		this.appId = appId;
		this.dirId = dirId;
		this.dirName = dirName;
		this.appDirPath = appDirPath;
		this.dirType = dirType;
		this.subDirName = subDirName;
		this.directoryName = directoryName;
		this.state = state;
		this.appName = appName;
		this.appIcon = appIcon;
		this.packageName = packageName;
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

	public Long getDirId() {
		return dirId;
	}

	public void setDirId(Long dirId) {
		this.dirId = dirId;
	}

	public String getDirName() {
		return dirName;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public String getAppDirPath() {
		return appDirPath;
	}

	public void setAppDirPath(String appDirPath) {
		this.appDirPath = appDirPath;
	}

	public Integer getDirType() {
		return dirType;
	}

	public void setDirType(Integer dirType) {
		this.dirType = dirType;
	}

	public String getSubDirName() {
		return subDirName;
	}

	public void setSubDirName(String subDirName) {
		this.subDirName = subDirName;
	}

	public String getDirectoryName() {
		return directoryName;
	}

	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

}
