/*
 * One directory in a scan config. dirName is the path under external storage ("/tencent/QQfile_recv");
 * subDirName optional further levels ("/a/b"), and subDirFlag one character per level of it, '1'
 * making that level a pattern matched against the directories found there. dirType is the kind of
 * directory (a FileConstant.ScanCategory ordinal), directName the group name shown for its files,
 * state "enable" when it is to be scanned.
 */
package com.brimerel.fiminou.api.config;

public class AppPathConfig {
	public long appId;
	public long dirId;
	public String dirName;
	public String subDirName;
	public String subDirFlag;
	public int dirType;
	public String directName;
	public String state;
}
