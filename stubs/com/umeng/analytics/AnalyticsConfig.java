/*
 * Stand-in for the umeng analytics configuration. Nothing is uploaded, so there is nothing to
 * encrypt and the flag changes nothing.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
