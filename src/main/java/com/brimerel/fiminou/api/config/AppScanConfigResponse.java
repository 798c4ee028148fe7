/*
 * Scan configs as the server answers them and as the bundled assets hold them: the newest op
 * version (maxOpver, -1 = none) and the apps (applist) and directories (dataList) to scan.
 */
package com.brimerel.fiminou.api.config;

import java.util.List;

public class AppScanConfigResponse {
	public int maxOpver = -1;
	public ScanConfig scanConfig;

	public static class ScanConfig {
		public List<AppInfoConfig> applist;
		public List<AppPathConfig> dataList;
	}
}
