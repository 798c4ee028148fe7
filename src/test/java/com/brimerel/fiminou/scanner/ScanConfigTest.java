/*
 * Tests how scan-folder settings get from a bundled asset and a config server into
 * AppScanConfigManager, and from there into scans. A ConfigServer serves the temporary JSON file
 * that serve() rewrites, so each test sets the reply before the manager fetches, and its port goes
 * into the settings. Entries carry an opVer, and the stored op version is expected to rise to that
 * of the newest entries applied. One test follows a fetch through the splash screen into the main
 * list, one checks seeding from the asset, pattern folders and what survives a restart, and one
 * checks the toast for a failed fetch.
 */
package com.brimerel.fiminou.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.activity.MainActivity;
import com.brimerel.fiminou.activity.SplashActivity;
import com.brimerel.fiminou.adapter.BaseFragmentPagerAdapter;
import com.brimerel.fiminou.dao.AppScanConfig;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanConfigTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ConfigServer server = new ConfigServer();
	private File configs;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		// The reply file is a temporary file deleted in tearDown; it holds {} before the server
		// starts, so the first reply is valid, empty JSON.
		configs = File.createTempFile("configs", ".json");
		serve("{}");
		server.start(0, configs);
		SettingManager.setConfigServerUrl("http://127.0.0.1:" + server.getPort());
	}

	@After
	public void tearDown() {
		server.stop();
		configs.delete();
	}

	/** Writes the stand-in's config file (single quotes stand for double ones). */
	private void serve(String json) throws IOException {
		// Quotes are swapped before encoding so tests can write JSON in Java strings without
		// escapes; an apostrophe inside a name would become a quote as well.
		Files.write(configs.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
	}

	/** One folder entry of the config file, with the op version it came in. */
	private static String folder(int opVer, long appId, long dirId, String dirName, String name, String state) {
		// dirType is always 2; for example folder(2, 3, 302, dir, name, "enable") yields
		// {"opVer":2,"appId":3,"dirId":302,...,"state":"enable"} once serve() swaps the quotes.
		return "{'opVer':" + opVer + ",'appId':" + appId + ",'dirId':" + dirId + ",'dirName':'" + dirName
				+ "','dirType':2,'directName':'" + name + "','state':'" + state + "'}";
	}

	@Test
	public void newerConfigFromTheServerAddsAFolderThatTheNextScanReads() throws Exception {
		SettingManager.setFirstStart(false);
		// The reply holds one op-version-2 folder, and a picture is put inside it.
		serve("{'scanConfig':{'dataList':[" + folder(2, 3, 302, "/tencent/QQ_Images", "QQ图片", "enable") + "]}}");
		TestSupport.externalFile("tencent/QQ_Images/q.jpg", "picture");

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The op version reaching 2 shows the splash screen's fetch was applied; only then is its
		// next activity awaited.
		TestSupport.waitFor(() -> SettingManager.getOpVersion() == 2);
		TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The main screen shows a dialog while it loads; once it is gone and the looper has
		// settled the list is read.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		TestSupport.settle();

		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
		// The first page's fragment holds the list; a single group titled with the new folder's
		// directName shows the scan read that folder.
		RecyclerView list = (RecyclerView) ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.lv_filelist);
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("QQ图片", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void assetSeedsAnEmptyDatabaseOnceAndOnlyNewerServerConfigsApply() throws Exception {
		String root = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
		// the WeChat video folder is a pattern: only folders named by 32 hex digits match
		new File(root, "tencent/MicroMsg/0123456789abcdef0123456789abcdef/video").mkdirs();
		new File(root, "tencent/MicroMsg/fedcba9876543210fedcba9876543210/video").mkdirs();
		// A folder that is not 32 hex digits, so the pattern has one it must skip.
		new File(root, "tencent/MicroMsg/not-an-account/video").mkdirs();
		AppScanConfigManager manager = AppScanConfigManager.getInstance(context);
		// Seeding an empty database sets op version 1 and enables eight folders, the video pattern
		// counting once for each of the two hex-named folders.
		manager.loadConfigFromAsset(context);
		assertEquals(1, SettingManager.getOpVersion());
		Set<String> seeded = new TreeSet<>();
		for (String dir : new String[] {"/Pictures/Screenshots", "/DCIM/Screenshots", "/tencent/MicroMsg/WeiXin",
				"/tencent/MicroMsg/Download", "/tencent/MicroMsg/0123456789abcdef0123456789abcdef/video",
				"/tencent/MicroMsg/fedcba9876543210fedcba9876543210/video", "/tencent/QQfile_recv", "/Download"}) {
			seeded.add(root + dir);
		}
		assertEquals(seeded, enabledPaths(manager));
		// A file below a matched video folder counts as inside a scan folder.
		assertTrue(manager.isPathInScanDir(root + "/tencent/MicroMsg/0123456789abcdef0123456789abcdef/video/v.mp4"));

		// the browser folder and the video pattern (both folders it found) are switched off in op
		// version 2; an entry of op version 1 is not sent again
		serve("{'scanConfig':{'dataList':[" + folder(2, 4, 401, "/Download", "浏览器下载", "disable") + ","
				+ folder(2, 2, 203, "/tencent/MicroMsg", "微信视频", "disable").replace("'dirType'", "'subDirName':'/[0-9a-f]{32}/video','subDirFlag':'10','dirType'") + ","
				+ folder(1, 3, 303, "/tencent/Old", "旧", "enable") + "]}}");
		// After the fetch the op version is 2, /Download and both matched video folders are off,
		// and the op-version-1 entry adds no folder to the enabled set.
		manager.fetchConfigFromServer(context);
		assertEquals(2, SettingManager.getOpVersion());
		seeded.remove(root + "/Download");
		seeded.remove(root + "/tencent/MicroMsg/0123456789abcdef0123456789abcdef/video");
		seeded.remove(root + "/tencent/MicroMsg/fedcba9876543210fedcba9876543210/video");
		assertEquals(seeded, enabledPaths(manager));
		assertFalse(manager.isPathInScanDir(root + "/tencent/MicroMsg/0123456789abcdef0123456789abcdef/video/v.mp4"));

		// a new start reads the database, not the asset, which would switch the folder on again
		TestSupport.resetSingletons();
		// Loading the asset again must leave the set as it was after the fetch, so folders
		// switched off at op version 2 stay off.
		manager = AppScanConfigManager.getInstance(context);
		manager.loadConfigFromAsset(context);
		assertEquals(seeded, enabledPaths(manager));
		assertEquals(2, SettingManager.getOpVersion());
	}

	@Test
	public void aFailedRefreshIsShownOnTheMainScreen() throws Exception {
		MainActivity main = TestSupport.startMain();
		// Stopping the server before the fetch makes the request fail while the main screen is up;
		// settling lets the error reach it as the request_error toast.
		server.stop();
		AppScanConfigManager.getInstance(context).fetchConfigFromServer(context);
		TestSupport.settle();
		assertEquals(main.getString(R.string.request_error), ShadowToast.getTextOfLatestToast());
	}

	private static Set<String> enabledPaths(AppScanConfigManager manager) {
		// A sorted set of the folder paths, so order and duplicates don't affect the comparison.
		Set<String> paths = new TreeSet<>();
		for (AppScanConfig config : manager.loadScanConfigs()) {
			paths.add(config.getAppDirPath());
		}
		return paths;
	}
}
