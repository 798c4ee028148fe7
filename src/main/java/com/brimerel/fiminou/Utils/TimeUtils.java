/*
 * Formats a time in milliseconds with a SimpleDateFormat pattern, e.g. "yyyy.MM.dd".
 */
package com.brimerel.fiminou.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	public static String formatTime(long timeMillis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
	}
}
