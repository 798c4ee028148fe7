/*
 * Checks the per-app file screen end to end under Robolectric. Each test writes files into
 * external-storage folders, starts the app through TestSupport, reaches the screen by clicking
 * rows, tags and icons as a user would, and checks the texts shown. The first test also drives a
 * reload through a new screenshot. The second serves a scan config with five more apps from a
 * local ConfigServer.
 */
package com.brimerel.fiminou.activity;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.scanner.AppScanConfigManager;
import com.brimerel.fiminou.service.FileObserverService;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.stub.ConfigServer;
import com.docseprate.cz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets the lists lay out every row at once, which the loop over the tag list's
 * children depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FileSourceTest {

	private Application app;
	private ConfigServer server;

	@Before
	public void setUp() throws Exception {
		// Process-wide singletons and the event bus are cleared first, so no state from an earlier
		// test carries over.
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Only the config-server test sets server, hence the null check.
		if (server != null) {
			server.stop();
		}
	}

	/** Follows the activity just started, checking its class. */
	private <T extends android.app.Activity> T follow(Class<T> type) throws Exception {
		// Takes the next queued start from the application's shadow, so each call consumes one.
		// The class is checked before the activity is built with that intent, and settling lets
		// its first loading run.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(type, intent).setup().get();
		TestSupport.settle();
		return next;
	}

	/** The view holding the given shown text and the given id. */
	private static View around(View root, String text, int id) {
		View view = TestSupport.shownText(root, text);
		// Climbs from the text's view until an ancestor holds a view with the id, so the result is
		// the view with that id in the same row as the text.
		while (view.findViewById(id) == null) {
			view = (View) view.getParent();
		}
		return view.findViewById(id);
	}

	/** A tap on the view, which the nearest clickable view around it takes. */
	private static void tap(View view) {
		// Climbs to the first ancestor with a click listener, as a touch on an inner label would
		// reach its clickable row.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	@Test
	public void appIconOpensThatAppsFilesWhichReloadOnADataChange() throws Exception {
		// One file in each of two app folders: only the download folder's report.pdf may show on
		// this screen, and notes.pdf must not.
		TestSupport.externalFile("Download/report.pdf", "%PDF-1.4");
		TestSupport.externalFile("tencent/QQfile_recv/notes.pdf", "%PDF-1.4");
		// the phone's public folders lie on its external storage
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		// The screenshots folder exists before the watch service is created and before a picture
		// is written into it.
		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots").mkdirs();
		// the app started its screenshot watch; the host creates it
		Robolectric.buildService(FileObserverService.class, shadowOf(app).getNextStartedService()).create();
		MainActivity main = TestSupport.startMain();

		// Presses the app icon in the main list's row titled 浏览器下载.
		around(main.findViewById(R.id.lv_filelist), "浏览器下载", R.id.app_icon).performClick();
		FileSourceActivity source = follow(FileSourceActivity.class);
		View list = source.findViewById(R.id.lv_filelist);
		// Waits, because the screen loads its files in the background.
		TestSupport.waitFor(() -> TestSupport.shownText(list, "report.pdf") != null);
		assertNotNull(TestSupport.shownText(source.findViewById(R.id.toolbar), "浏览器"));
		assertNull(TestSupport.shownText(list, "notes.pdf"));

		// a screenshot taken in the browser changes the data: the screen loads the app's files again
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
				"com.android.browser", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
		// With a foreground event for the browser package at the current time, the new picture is
		// expected to appear as a 浏览器截屏 row, and report.pdf is still listed after the reload.
		TestSupport.externalPicture("Pictures/Screenshots/Screenshot_1.png", "shot");
		TestSupport.waitFor(() -> TestSupport.shownText(list, "浏览器截屏") != null);
		assertNotNull(TestSupport.shownText(list, "report.pdf"));
	}

	@Test
	public void searchMoreTagListsEveryAppTagAndATagOpensThatApp() throws Exception {
		// five more apps from the config server, each with a folder of files: nine apps in all
		List<String> apps = new ArrayList<>();
		List<String> dirs = new ArrayList<>();
		// For example, i = 1 gives appId 11, package org.example.app1, dirId 1001 for folder
		// /App1, and the file App1/file1.pdf.
		for (int i = 1; i <= 5; i++) {
			apps.add(String.format("{\"appId\": %d, \"appName\": \"App%d\", \"packageName\": \"org.example.app%d\", \"opVer\": 2}", 10 + i, i, i));
			dirs.add(String.format("{\"appId\": %d, \"dirId\": %d, \"dirName\": \"/App%d\", \"dirType\": 2, \"directName\": \"App%d\", \"state\": \"enable\", \"opVer\": 2}", 10 + i, 1000 + i, i, i));
			TestSupport.externalFile("App" + i + "/file" + i + ".pdf", "%PDF-1.4");
		}
		File config = File.createTempFile("config", ".json");
		try (FileWriter out = new FileWriter(config)) {
			out.write("{\"scanConfig\": {\"applist\": [" + String.join(",", apps) + "], \"dataList\": [" + String.join(",", dirs) + "]}}");
		}
		server = new ConfigServer();
		// Port 0 takes any free port; getPort gives the chosen one for the config server URL.
		server.start(0, config);
		SettingManager.setConfigServerUrl("http://127.0.0.1:" + server.getPort());
		// One file in each of four more folders; together with the five App folders, nine app tags
		// are expected.
		TestSupport.externalFile("Pictures/Screenshots/shot.png", "png");
		TestSupport.externalFile("tencent/MicroMsg/Download/menu.doc", "doc");
		TestSupport.externalFile("tencent/QQfile_recv/notes.pdf", "%PDF-1.4");
		TestSupport.externalFile("Download/report.pdf", "%PDF-1.4");
		// the stand-in's configs are in before the main screen's first scan
		AppScanConfigManager.getInstance(app).loadConfigFromAsset(app);
		AppScanConfigManager.getInstance(app).fetchConfigFromServer(app);
		MainActivity main = TestSupport.startMain();

		// The search item is pressed through tap, which finds the view that holds its click
		// listener.
		tap(main.findViewById(R.id.menu_search));
		SearchActivity search = follow(SearchActivity.class);
		View more = around(search.findViewById(R.id.lv_search_tag), "Apps", R.id.ll_more);
		assertTrue("more than eight app tags", more.isShown());
		more.performClick();
		ListView tags = (ListView) follow(MoreAppTagActivity.class).findViewById(R.id.lv_taglist);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < tags.getChildCount(); i++) {
			names.add(((TextView) tags.getChildAt(i).findViewById(R.id.tv)).getText().toString());
		}
		// Natural String order puts the Latin names first and the CJK names after them by code
		// point, matching the expected list.
		names.sort(null);
		assertEquals(Arrays.asList("App1", "App2", "App3", "App4", "App5", "QQ", "微信", "截屏", "浏览器"), names);

		// Pressing this tag opens its app's file screen, which lists notes.pdf but not the
		// download folder's report.pdf.
		tap(TestSupport.shownText(tags, "QQ"));
		FileSourceActivity source = follow(FileSourceActivity.class);
		TestSupport.waitFor(() -> TestSupport.shownText(source.findViewById(R.id.lv_filelist), "notes.pdf") != null);
		assertNull(TestSupport.shownText(source.findViewById(R.id.lv_filelist), "report.pdf"));
	}
}
