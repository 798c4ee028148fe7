/*
 * Hands the app's statistics events to the analytics agent (the umeng stand-in, which keeps them
 * in the app's log). An event is an id plus its payloads as JSON: one payload as an object,
 * several as an array.
 */
package com.brimerel.fiminou.statistics;

import com.umeng.analytics.MobclickAgent;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.item.StatiticsData;

import java.util.Arrays;

public class XLStatistics {

	public static void report(String eventId, Object... payloads) {
		String label;
		if (payloads.length == 0) {
			label = "";
		} else if (payloads.length == 1) {
			label = StatiticsData.toJson(payloads[0]);
		} else {
			label = StatiticsData.toJson(Arrays.asList(payloads));
		}
		MobclickAgent.onEvent(ShotsApplication.getInstance(), eventId, label);
	}

	/**
	 * Events are handed over as they are reported, so nothing is left to send here.
	 */
	public static void flush() {
	}
}
