/*
 * One group of files as the lists show it: the files of one app's directory (or one app's
 * screenshots) of one category, newest first, with the app's name, package and icon, the group's
 * id and name, the newest file's time, and the OCR text shown for the group with the file it came
 * from. isExpanded is set by the lists when the user opens a long picture group.
 */
package com.brimerel.fiminou.scanner;

import com.brimerel.fiminou.dao.FileItem;

import java.util.ArrayList;
import java.util.List;

public class FileGroupItem {
	public long groupId;
	public String groupName;
	/** A FileConstant.FileCategory ordinal. */
	public int groupFileType;
	public long groupCreateTime;
	public String appName;
	public String packageName;
	public String appIcon;
	public String groupSummary;
	public String summaryFilePath;
	public List<FileItem> fileItemList = new ArrayList<FileItem>();
	public boolean isExpanded = false;
}
