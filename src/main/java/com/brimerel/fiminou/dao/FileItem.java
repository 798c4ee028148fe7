/*
 * Entity of one file found by the scanner or added by the screenshot watch (table FILE_ITEM): path,
 * name, size, time (ms), category (a FileConstant.FileCategory ordinal) and extension, the group it
 * belongs to (groupKey, groupName) with the group's app, the app's file tag, and the stored OCR
 * outcome (fileSummary = the recognised text, ocrCoordinate = the crop in ImageAttr.encode form,
 * ocrStatus = an OcrManager.OCR_STATE_* value).
 */
package com.brimerel.fiminou.dao;

/**
 * Holds one FILE_ITEM row as a plain mutable bean that FileItemDao fills from a cursor and reads
 * back when it binds an insert or update. Every field is a boxed type, so null stands for a column
 * with no value: the DAO skips binding a null field and turns a SQL NULL back into null. Nothing
 * here checks or links the fields; callers keep the values consistent.
 */
public class FileItem {

	/**
	 * Null until the entity is inserted, then FileItemDao.updateKeyAfterInsert sets it to the new
	 * row id; a null id binds no key, so SQLite picks one.
	 */
	private Long id;
	private String fileAbsolutePath;
	private String fileName;
	/**
	 * Boxed, so unboxing into a long without a null check throws NullPointerException when the
	 * column was empty.
	 */
	private Long fileSize;
	private Long fileCreateTime;
	private Integer fileCategoryType;
	private String subFileCategoryType;
	private String fileTag1;
	private String groupKey;
	private String groupName;
	private String appName;
	private String packageName;
	private String appIcon;
	private String fileSummary;
	private String ocrCoordinate;
	private Integer ocrStatus;

	/**
	 * Leaves every field null, including id, so a later insert gets its key from the database.
	 */
	public FileItem() {
	}

	/**
	 * Argument order matches column indices 0 to 15, which FileItemDao.readEntity relies on when
	 * it passes cursor values by position; reordering parameters here without changing the DAO
	 * puts values into the wrong fields.
	 */
	public FileItem(Long id, String fileAbsolutePath, String fileName, Long fileSize, Long fileCreateTime, Integer fileCategoryType, String subFileCategoryType, String fileTag1, String groupKey, String groupName, String appName, String packageName, String appIcon, String fileSummary, String ocrCoordinate, Integer ocrStatus) {
		this.id = id;
		this.fileAbsolutePath = fileAbsolutePath;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.fileCreateTime = fileCreateTime;
		this.fileCategoryType = fileCategoryType;
		this.subFileCategoryType = subFileCategoryType;
		this.fileTag1 = fileTag1;
		this.groupKey = groupKey;
		this.groupName = groupName;
		this.appName = appName;
		this.packageName = packageName;
		this.appIcon = appIcon;
		this.fileSummary = fileSummary;
		this.ocrCoordinate = ocrCoordinate;
		this.ocrStatus = ocrStatus;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Called by FileItemDao after an insert; changing id on a stored entity makes later updates or
	 * deletes by key target a different row.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getFileAbsolutePath() {
		return fileAbsolutePath;
	}

	public void setFileAbsolutePath(String fileAbsolutePath) {
		this.fileAbsolutePath = fileAbsolutePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public Long getFileCreateTime() {
		return fileCreateTime;
	}

	public void setFileCreateTime(Long fileCreateTime) {
		this.fileCreateTime = fileCreateTime;
	}

	public Integer getFileCategoryType() {
		return fileCategoryType;
	}

	public void setFileCategoryType(Integer fileCategoryType) {
		this.fileCategoryType = fileCategoryType;
	}

	public String getSubFileCategoryType() {
		return subFileCategoryType;
	}

	public void setSubFileCategoryType(String subFileCategoryType) {
		this.subFileCategoryType = subFileCategoryType;
	}

	public String getFileTag1() {
		return fileTag1;
	}

	public void setFileTag1(String fileTag1) {
		this.fileTag1 = fileTag1;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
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

	public String getFileSummary() {
		return fileSummary;
	}

	public void setFileSummary(String fileSummary) {
		this.fileSummary = fileSummary;
	}

	public String getOcrCoordinate() {
		return ocrCoordinate;
	}

	public void setOcrCoordinate(String ocrCoordinate) {
		this.ocrCoordinate = ocrCoordinate;
	}

	public Integer getOcrStatus() {
		return ocrStatus;
	}

	public void setOcrStatus(Integer ocrStatus) {
		this.ocrStatus = ocrStatus;
	}

}
