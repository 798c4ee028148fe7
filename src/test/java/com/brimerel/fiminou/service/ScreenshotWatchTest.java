/*
 * Follows new screenshots through FileObserverService, which the app starts and the test then
 * creates. When a file appears in the public screenshot folder it is listed in a group named after
 * the app in front, whose label comes from the usage events the test adds, and a notification
 * tagged ScreenShots is posted. That notification's content intent opens ViewLargeActivity on that
 * one picture. The second half fires the restart alarm, replaces the service with a new one and
 * turns the switch off. It then checks that a second screenshot is listed but not notified, and
 * that app.log names the front app once for each screenshot.
 */
package com.brimerel.fiminou.service;

import android.app.AlarmManager;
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
import android.os.Looper;
import android.support.v4.view.ViewPager;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotWatchTest {

	private static final String CHAT = "org.example.chat";

	/** The usage events tell of the chat app moved to the front just now. */
	private static void inFront(Context context) {
		// Adds a MOVE_TO_FOREGROUND event for CHAT at the current time; it is added again before
		// the second screenshot so a recent event lies near that shot too.
		shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
				CHAT, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
	}

	private static boolean listed(String path) {
		// Walks every group of the All category and stops at the first file with this absolute
		// path.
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
		// The phone: a chat app installed and in front, the public folders on external storage and
		// the screenshot folder there.
		ApplicationInfo info = new ApplicationInfo();
		info.packageName = CHAT;
		info.nonLocalizedLabel = "Chat";
		PackageInfo chat = new PackageInfo();
		chat.packageName = CHAT;
		chat.applicationInfo = info;
		// The package has a label, since the notification title and the group name are both built
		// from "Chat".
		shadowOf(app.getPackageManager()).installPackage(chat);
		inFront(app);
		// Points the public directories at the storage root, so the Pictures/Screenshots folder
		// made here is where externalPicture writes.
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots").mkdirs();

		// The app started its watch service; the host creates it.
		Intent started = shadowOf(app).getNextStartedService();
		// The started intent shows the app asked for the service; the test then creates it from
		// that intent.
		assertEquals(FileObserverService.class.getName(), started.getComponent().getClassName());
		ServiceController<FileObserverService> service = Robolectric.buildService(FileObserverService.class, started).create();
		MainActivity main = TestSupport.startMain();

		File shot = TestSupport.externalPicture("Pictures/Screenshots/Screenshot_1.png", "shot");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by tag "ScreenShots" and id 0, and its title is formatted
		// with the app's label.
		TestSupport.waitFor(() -> shadowOf(nm).getNotification("ScreenShots", 0) != null);
		Notification notification = shadowOf(nm).getNotification("ScreenShots", 0);
		assertEquals(app.getString(R.string.screenshot_notify_title, "Chat"), shadowOf(notification).getContentTitle().toString());
		TestSupport.waitFor(() -> TestSupport.shownText(main.getWindow().getDecorView(), "Chat截屏") != null);

		// The pending intent is not sent; its saved intent carries the shot's path and builds a
		// pager with exactly one page.
		Intent large = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(shot.getAbsolutePath(), large.getStringExtra("path"));
		ViewLargeActivity view = Robolectric.buildActivity(ViewLargeActivity.class, large).setup().get();
		assertNotNull(TestSupport.shownText(view.getWindow().getDecorView(), "Chat"));
		ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
		assertEquals(1, pager.getAdapter().getCount());

		// The restart alarm reaches BootReceiver, which starts the service; a restarted service
		// watches the folder once still, and with the switch off no notification is posted.
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		// Idling the looper delivers the alarm's broadcast before the started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FileObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The old service is destroyed before the new one is created, so one service is watching,
		// which the log count at the end relies on.
		service.destroy();
		Robolectric.buildService(FileObserverService.class, shadowOf(app).getNextStartedService()).create();
		// The switch is turned off and earlier notifications cleared, so the count of zero is
		// about the second shot alone.
		SettingManager.setSwitchEnabled(false);
		nm.cancelAll();
		inFront(app);
		final File second = TestSupport.externalPicture("Pictures/Screenshots/Screenshot_2.png", "two");
		// The file being listed shows the service has handled it; settling then lets any
		// notification be posted before the count is checked.
		TestSupport.waitFor(() -> listed(second.getAbsolutePath()));
		TestSupport.settle();
		assertEquals(0, shadowOf(nm).size());
		String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "app.log").toPath()), "UTF-8");
		// split with limit -1 keeps trailing empty strings, so pieces minus one counts every
		// match, one at the very end included; 2 means one line for each screenshot.
		assertEquals("each screenshot reported once", 2, log.split("topAppname is: Chat", -1).length - 1);
	}
}
