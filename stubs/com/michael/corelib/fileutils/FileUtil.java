/*
 * Small replacement for the corelib file helpers: formats a byte count for display.
 */
package com.michael.corelib.fileutils;

import java.util.Locale;

public class FileUtil {
	private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

	/**
	 * 512 gives "512B", 1536 gives "1.5KB", 3145728 gives "3.0MB".
	 */
	public static String formatFileSize(long size) {
		if (size < 1024) {
			return size + UNITS[0];
		}
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f%s", value, UNITS[unit]);
	}
}
