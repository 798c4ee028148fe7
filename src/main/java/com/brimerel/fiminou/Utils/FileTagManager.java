/*
 * The tag stored with a file found by the screenshot watch: the package of the app that was in
 * front when the file appeared, so the file can be told apart by its source app.
 */
package com.brimerel.fiminou.Utils;

public class FileTagManager {

	public static String getFileTag(String packageName) {
		return packageName == null ? "" : packageName;
	}
}
