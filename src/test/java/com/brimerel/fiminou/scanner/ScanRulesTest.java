package com.brimerel.fiminou.scanner;

import android.content.Context;
import android.os.Environment;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.event.ScanFileEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final FinishedScans scans = new FinishedScans();

	/** Counts the scans that have finished. */
	public static class FinishedScans {
		public volatile int count;

		public void onEvent(ScanFileEvent event) {
			if (event.status == 3) {
				count++;
			}
		}
	}

	/** Runs a scan and lists its groups: name, category, package and files, newest first. */
	private List<String> scan() throws Exception {
		int before = scans.count;
		FilelistManager.getInstance(context).scanAllFiles();
		TestSupport.waitFor(() -> scans.count > before);
		List<String> groups = new ArrayList<>();
		for (FileGroupItem group : FilelistManager.getInstance(context).getFileGroups(FileConstant.FileCategory.All)) {
			StringBuilder text = new StringBuilder(group.groupName + " " + FileConstant.FileCategory.values()[group.groupFileType] + " " + group.packageName);
			for (FileItem file : group.fileItemList) {
				text.append(' ').append(file.getFileName());
			}
			groups.add(text.toString());
		}
		return groups;
	}

	private static File file(String path, long time) throws Exception {
		File file = TestSupport.externalFile(path, "x");
		file.setLastModified(time);
		return file;
	}

	@Test
	public void scanGroupsKnownFilesByFolderAndCategoryAndKeepsRenamesAndScreenshotGroups() throws Exception {
		AppScanConfigManager.getInstance(context).loadConfigFromAsset(context);
		EventBus.getDefault().register(scans);
		long t = System.currentTimeMillis() - 60000;
		file("tencent/QQfile_recv/a.png", t);
		file("tencent/QQfile_recv/B.PDF", t + 1000);
		File browserPicture = file("Download/d.jpg", t + 2000);
		// hidden, excluded, unknown, in a sub folder, or a folder: none of them is listed
		file("tencent/QQfile_recv/.hidden.png", t);
		file("tencent/QQfile_recv/notes.txt", t);
		file("tencent/QQfile_recv/run.log", t);
		file("tencent/QQfile_recv/data.xyz", t);
		file("tencent/QQfile_recv/sub/c.png", t);
		new File(Environment.getExternalStorageDirectory(), "tencent/QQfile_recv/album.jpg").mkdirs();
		assertEquals("[浏览器下载 Picture com.android.browser d.jpg, QQ文件 Doc com.tencent.mobileqq B.PDF, "
				+ "QQ文件 Picture com.tencent.mobileqq a.png]", scan().toString());

		// a renamed group keeps its name on the next scan, which also sees added and removed files
		FilelistManager manager = FilelistManager.getInstance(context);
		manager.renameGroup(manager.getFileGroups(FileConstant.FileCategory.All).get(2).groupId, "Work");
		file("tencent/QQfile_recv/e.jpg", t + 3000);
		browserPicture.delete();
		assertEquals("[Work Picture com.tencent.mobileqq e.jpg a.png, QQ文件 Doc com.tencent.mobileqq B.PDF]", scan().toString());

		// a screenshot put into the group of the app it was taken in stays there on the next scan
		File shot = file("Pictures/Screenshots/s.png", t + 4000);
		scan();
		manager.addFile(shot.getAbsolutePath(), "微信截屏", "微信", "com.tencent.mm", null, null, 0, "com.tencent.mm");
		assertEquals("[微信截屏 Picture com.tencent.mm s.png, Work Picture com.tencent.mobileqq e.jpg a.png, "
				+ "QQ文件 Doc com.tencent.mobileqq B.PDF]", scan().toString());
	}
}
