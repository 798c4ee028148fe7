/*
 * Stand-in for the umeng analytics configuration. It only keeps the encrypt flag; nothing is
 * uploaded, so there is nothing to encrypt.
 */
package com.umeng.analytics;

public class AnalyticsConfig {
	private static volatile boolean encrypt;

	public static void enableEncrypt(boolean enable) {
		encrypt = enable;
	}
}
