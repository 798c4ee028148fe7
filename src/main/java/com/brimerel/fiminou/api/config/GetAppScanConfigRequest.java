/*
 * Asks the config server for the scan configs newer than opVer, the op version the app last
 * stored. Answered with an AppScanConfigResponse.
 */
package com.brimerel.fiminou.api.config;

import com.brimerel.fiminou.api.ShotsRequestBase;

import java.util.HashMap;
import java.util.Map;

public class GetAppScanConfigRequest extends ShotsRequestBase<AppScanConfigResponse> {
	public static final String PATH = "/config/getAppScanConfig";

	public int opVer;

	@Override
	protected String getPath() {
		return PATH;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("opVer", String.valueOf(opVer));
		return params;
	}

	@Override
	public Class<AppScanConfigResponse> getResponseClass() {
		return AppScanConfigResponse.class;
	}
}
