package com.brimerel.fiminou.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.activity.MainActivity;
import com.brimerel.fiminou.activity.ViewLargeActivity;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.scanner.FilelistManager;
import com.brimerel.fiminou.setting.SettingManager;
import com.docseprate.cz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotWatchTest {

	private static final String CHAT = "org.example.chat";

	private static boolean showsText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.isShown();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean listed(String path) {
		for (FileGroupItem group : FilelistManager.getInstance(RuntimeEnvironment.getApplication()).getFileGroups(FileConstant.FileCategory.All)) {
			for (FileItem item : group.fileItemList) {
				if (path.equals(item.getFileAbsolutePath())) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void newScreenshotIsListedAndNotifiedAndOpensLargeOnlyWhileTheSwitchIsOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The phone: a chat app installed and in front, the screenshot folder there.
		ApplicationInfo info = new ApplicationInfo();
		info.packageName = CHAT;
		info.nonLocalizedLabel = "Chat";
		PackageInfo chat = new PackageInfo();
		chat.packageName = CHAT;
		chat.applicationInfo = info;
		shadowOf(app.getPackageManager()).installPackage(chat);
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
				CHAT, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
		dir.mkdirs();

		// The app started its watch service; the host creates it.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FileObserverService.class.getName(), started.getComponent().getClassName());
		ServiceController<FileObserverService> service = Robolectric.buildService(FileObserverService.class, started).create();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> SettingManager.isScanFinished());

		final File shot = TestSupport.externalPicture("Pictures/Screenshots/Screenshot_1.png", "shot");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		TestSupport.waitFor(() -> shadowOf(nm).getNotification("ScreenShots", 0) != null);
		Notification notification = shadowOf(nm).getNotification("ScreenShots", 0);
		assertEquals("New screenshot in Chat", shadowOf(notification).getContentTitle().toString());
		TestSupport.waitFor(() -> showsText(main.getWindow().getDecorView(), "Chat截屏"));
		assertTrue(listed(shot.getAbsolutePath()));

		Intent large = shadowOf(notification.contentIntent).getSavedIntent();
		ViewLargeActivity view = Robolectric.buildActivity(ViewLargeActivity.class, large).setup().get();
		assertTrue(showsText(view.getWindow().getDecorView(), "Chat"));
		ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
		assertEquals(1, pager.getAdapter().getCount());

		// A restart of the service watches the folder once still; with the switch off no notification.
		service.destroy();
		Robolectric.buildService(FileObserverService.class, shadowOf(app).getNextStartedService()).create();
		SettingManager.setSwitchEnabled(false);
		nm.cancelAll();
		final File second = TestSupport.externalPicture("Pictures/Screenshots/Screenshot_2.png", "two");
		TestSupport.waitFor(() -> listed(second.getAbsolutePath()));
		TestSupport.settle();
		assertNull(shadowOf(nm).getNotification("ScreenShots", 0));
		assertEquals(0, shadowOf(nm).size());
	}
}
