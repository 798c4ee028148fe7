/*
 * The app's log: each line goes to android.util.Log and is appended, with a time stamp, to
 * files/app.log in the app's own storage.
 */
package com.brimerel.fiminou.log;

import android.util.Log;

import com.brimerel.fiminou.app.ShotsApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FilesLog {
	private static final String FILE_NAME = "app.log";

	public static synchronized void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
		File file = new File(ShotsApplication.getInstance().getFilesDir(), FILE_NAME);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
		try {
			FileWriter writer = new FileWriter(file, true);
			try {
				writer.write(time + " " + tag + ": " + msg + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.w("FilesLog", "cannot write " + file, e);
		}
	}
}
