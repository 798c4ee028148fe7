/*
 * Watches fixed screenshot folders and records each new file under the app that was in the
 * foreground when the file appeared. onCreate arms the restart alarm and registers the shared
 * listener for every path with the MultiDirectoryFileObserver singleton. onDestroy removes those
 * same paths and at once starts the service again. For each created file the listener finds the
 * top package, resolves a display name, adds the file to FilelistManager and then posts a
 * notification.
 */
package com.brimerel.fiminou.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.brimerel.fiminou.Utils.FileTagManager;
import com.brimerel.fiminou.Utils.UtilsRuntime;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.dao.AppInfo;
import com.brimerel.fiminou.log.FilesLog;
import com.brimerel.fiminou.notify.NotifyUtils;
import com.brimerel.fiminou.observer.file.CustomFileChangeListener;
import com.brimerel.fiminou.observer.file.MultiDirectoryFileObserver;
import com.brimerel.fiminou.ocr.OcrManager;
import com.brimerel.fiminou.scanner.AppScanConfigManager;
import com.brimerel.fiminou.scanner.FilelistManager;

public class FileObserverService extends Service {

	/**
	 * Resolved when the service instance is built, and each path ends in a slash; stopWatching
	 * removes watches by these same strings.
	 */
	private String[] watchDirs = {
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots/",
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Screenshots/",
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/截屏/"
	};

	CustomFileChangeListener listener = new CustomFileChangeListener() {
		@Override
		public void onFileDeleted(String filePath) {
		}
		@Override
		public void onFileCreated(String filePath) {
			String topAppname;
			String topAppPackageName;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				FilesLog.log("FileObserverService", " high sdk ");
				topAppPackageName = UtilsRuntime.getTopPackageName(FileObserverService.this.getApplicationContext());
			} else {
				FilesLog.log("FileObserverService", " low sdk ");
				topAppPackageName = UtilsRuntime.getTopPackageNameLegacy(FileObserverService.this.getApplicationContext());
			}
			// A name from the scan config wins; otherwise the installed app label is used,
			// trimmed.
			AppInfo appInfo = AppScanConfigManager.getInstance(getApplicationContext()).getAppInfoByPackage(topAppPackageName);
			if (appInfo != null) {
				topAppname = appInfo.getAppName();
			} else {
				topAppname = UtilsRuntime.getAppName(FileObserverService.this.getApplicationContext(), topAppPackageName).trim();
			}
			FilesLog.log("FileObserverService", " topAppname is: " + topAppname);
			// The group name is the app name plus the suffix that the notification title also
			// uses, and the file is stored before the notification is posted.
			FilelistManager.getInstance(ShotsApplication.getInstance()).addFile(filePath, topAppname + "截屏", topAppname, topAppPackageName, null, null, OcrManager.OCR_STATE_NONE, FileTagManager.getFileTag(topAppPackageName));
			NotifyUtils.showScreenshotNotification(getApplicationContext(), filePath, topAppname + "截屏", topAppname, topAppPackageName, FileTagManager.getFileTag(topAppPackageName));
		}
	};
	
	private void startWatching() {
		for (String path : watchDirs) {
			MultiDirectoryFileObserver.getInstance().addWatch(path, listener);
		}
	}

	private void stopWatching() {
		for (String path : watchDirs) {
			MultiDirectoryFileObserver.getInstance().removeWatch(path);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BootReceiver.scheduleRestart(getApplicationContext());
		startWatching();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopWatching();
		// Starting again from onDestroy makes onCreate run anew, which re-arms the alarm and
		// re-adds the watches removed above.
		Intent service = new Intent(this, FileObserverService.class);
		startService(service);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Keeps the base Service result, START_STICKY on current targets, so the system may
		// recreate the service after killing it.
		return super.onStartCommand(intent, flags, startId);
	}

}
