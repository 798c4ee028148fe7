/*
 * Finds the files the lists show and keeps them grouped in memory. scanAllFiles lists the enabled
 * directories of AppScanConfigManager, keeps the files whose extension FileConstant knows, and
 * groups them by directory and category; screenshots added by the screenshot watch (addFile) form
 * one group per foreground app instead, wherever they lie. Every file has a FileItem row that keeps
 * its group and its OCR outcome across scans; rows of vanished files are dropped. A group's id is
 * derived from its key, so it is the same on every scan, and a name given with renameGroup is kept
 * in preferences under that id. Groups and their files are ordered newest first.
 * Answers go out on EventBus: ScanFileEvent (1 scanning, 3 done, 4 data changed),
 * GetAllFileGroupEvent for requestFileGroups/requestAllFileGroups, AppFileEvent (carrying the
 * caller's tag in path) for loadSourceFiles/loadCategoryFiles.
 */
package com.brimerel.fiminou.scanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.michael.corelib.coreutils.CustomThreadPool;
import com.brimerel.fiminou.Utils.FileTagManager;
import com.brimerel.fiminou.dao.AppInfo;
import com.brimerel.fiminou.dao.AppScanConfig;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.dao.FileItemDao;
import com.brimerel.fiminou.dao.utils.DaoUtils;
import com.brimerel.fiminou.event.AppFileEvent;
import com.brimerel.fiminou.event.EventUitls;
import com.brimerel.fiminou.event.GetAllFileGroupEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FilelistManager {
	private static final String PREFS_GROUP_NAMES = "group_names";
	private static final String APP_GROUP_PREFIX = "app:";
	private static final String DIR_GROUP_PREFIX = "dir:";

	private static FilelistManager instance;

	private final Context context;
	private final FileItemDao fileItemDao;
	private final SharedPreferences groupNames;
	/** Held for a whole scan; requests wait on it so they answer with the finished scan. */
	private final Object scanLock = new Object();

	/** Guarded by this; replaced, never changed in place, except for names and summaries. */
	private List<FileGroupItem> fileGroups = new ArrayList<FileGroupItem>();
	private HashMap<String, FileItem> itemsByPath = new HashMap<String, FileItem>();

	private static final Comparator<FileItem> NEWEST_FILE_FIRST = new Comparator<FileItem>() {
		@Override
		public int compare(FileItem a, FileItem b) {
			return Long.compare(time(b), time(a));
		}
	};

	private static final Comparator<FileGroupItem> NEWEST_GROUP_FIRST = new Comparator<FileGroupItem>() {
		@Override
		public int compare(FileGroupItem a, FileGroupItem b) {
			return Long.compare(b.groupCreateTime, a.groupCreateTime);
		}
	};

	private FilelistManager(Context context) {
		this.context = context.getApplicationContext();
		fileItemDao = DaoUtils.getDaoSession(this.context).getFileItemDao();
		groupNames = this.context.getSharedPreferences(PREFS_GROUP_NAMES, Context.MODE_PRIVATE);
	}

	public static FilelistManager getInstance(Context context) {
		if (instance == null) {
			synchronized (FilelistManager.class) {
				if (instance == null) {
					instance = new FilelistManager(context);
				}
			}
		}
		return instance;
	}

	public void scanAllFiles() {
		CustomThreadPool.asyncWork(new Runnable() {
			@Override
			public void run() {
				scan();
			}
		});
	}

	public void requestAllFileGroups() {
		requestFileGroups(FileConstant.FileCategory.All);
	}

	public void requestFileGroups(final FileConstant.FileCategory category) {
		CustomThreadPool.asyncWork(new Runnable() {
			@Override
			public void run() {
				GetAllFileGroupEvent event = new GetAllFileGroupEvent();
				event.category = category;
				event.fileGroups = getFileGroupsAfterScan(category);
				EventBus.getDefault().post(event);
			}
		});
	}

	public void loadCategoryFiles(final FileConstant.FileCategory category, final String from) {
		CustomThreadPool.asyncWork(new Runnable() {
			@Override
			public void run() {
				AppFileEvent event = new AppFileEvent();
				event.path = from;
				event.fileGroups = getFileGroupsAfterScan(category);
				EventBus.getDefault().post(event);
			}
		});
	}

	public void loadSourceFiles(final String packageName, final String from) {
		CustomThreadPool.asyncWork(new Runnable() {
			@Override
			public void run() {
				AppFileEvent event = new AppFileEvent();
				event.path = from;
				synchronized (scanLock) {
					event.fileGroups = getSourceFileGroups(packageName);
				}
				EventBus.getDefault().post(event);
			}
		});
	}

	/**
	 * Snapshot of the groups of one category, or of every group for All, in list order.
	 */
	public synchronized List<FileGroupItem> getFileGroups(FileConstant.FileCategory category) {
		List<FileGroupItem> result = new ArrayList<FileGroupItem>();
		for (FileGroupItem group : fileGroups) {
			if (category == FileConstant.FileCategory.All || group.groupFileType == category.ordinal()) {
				result.add(group);
			}
		}
		return result;
	}

	/**
	 * Snapshot of the groups of one app, in list order.
	 */
	public synchronized List<FileGroupItem> getSourceFileGroups(String packageName) {
		List<FileGroupItem> result = new ArrayList<FileGroupItem>();
		for (FileGroupItem group : fileGroups) {
			if (TextUtils.equals(group.packageName, packageName)) {
				result.add(group);
			}
		}
		return result;
	}

	/**
	 * Stores the name and puts it at once on the cached group and its files, so a list redrawn
	 * right after shows it.
	 */
	public void renameGroup(long groupId, String newName) {
		groupNames.edit().putString(String.valueOf(groupId), newName).apply();
		synchronized (this) {
			for (FileGroupItem group : fileGroups) {
				if (group.groupId == groupId) {
					group.groupName = newName;
					for (FileItem item : group.fileItemList) {
						item.setGroupName(newName);
					}
				}
			}
		}
		postDataChanged();
	}

	/**
	 * Puts a new screenshot into the screenshot group of the app that was in the foreground
	 * (created when missing), moving it out of any group it was scanned into. appIcon, when null,
	 * is taken from the app's scan config; ocrStatus gives its OCR state.
	 */
	public void addFile(String filePath, String groupName, String appName, String packageName,
			String appIcon, String fileSummary, int ocrStatus, String fileTag) {
		File file = new File(filePath);
		Integer category = categoryOf(file);
		if (category == null) {
			return;
		}
		if (appIcon == null) {
			AppInfo appInfo = AppScanConfigManager.getInstance(context).getAppInfoByPackage(packageName);
			if (appInfo != null) {
				appIcon = appInfo.getAppIcon();
			}
		}
		// Waits for a running scan, whose result would otherwise miss this file.
		synchronized (scanLock) {
			putIntoAppGroup(filePath, file, category, groupName, appName, packageName, appIcon, fileSummary, ocrStatus, fileTag);
		}
		postDataChanged();
	}

	private synchronized void putIntoAppGroup(String filePath, File file, Integer category, String groupName,
			String appName, String packageName, String appIcon, String fileSummary, int ocrStatus, String fileTag) {
		FileItem item = itemsByPath.get(filePath);
		if (item != null) {
			removeFromGroup(item);
		} else {
			item = findRow(filePath);
		}
		item.setGroupKey(APP_GROUP_PREFIX + packageName + "|" + category);
		item.setGroupName(groupName);
		item.setAppName(appName);
		item.setPackageName(packageName);
		item.setAppIcon(appIcon);
		item.setFileTag1(fileTag);
		item.setOcrStatus(ocrStatus);
		fillFileFields(item, file, category);
		fileItemDao.insertOrReplace(item);
		itemsByPath.put(filePath, item);

		List<FileGroupItem> groups = new ArrayList<FileGroupItem>(fileGroups);
		long groupId = groupIdOf(item.getGroupKey());
		FileGroupItem group = null;
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).groupId == groupId) {
				group = copyOf(groups.get(i));
				groups.set(i, group);
				break;
			}
		}
		if (group == null) {
			group = newGroup(item);
			groups.add(group);
		}
		item.setGroupName(group.groupName);
		group.fileItemList.add(item);
		finishGroup(group);
		Collections.sort(groups, NEWEST_GROUP_FIRST);
		fileGroups = groups;
	}

	/**
	 * Stores the OCR outcome of a file in its row and on the cached file; a non-empty text becomes
	 * the summary of the file's group.
	 */
	public void updateOcrResult(String path, String text, String coordinate, int state) {
		synchronized (this) {
			FileItem item = itemsByPath.get(path);
			if (item == null) {
				item = findRow(path);
				if (item.getId() == null) {
					File file = new File(path);
					fillFileFields(item, file, categoryOf(file));
				}
			}
			item.setFileSummary(text);
			item.setOcrCoordinate(coordinate);
			item.setOcrStatus(state);
			fileItemDao.insertOrReplace(item);
			for (FileGroupItem group : fileGroups) {
				if (group.fileItemList.contains(item)) {
					if (!TextUtils.isEmpty(text)) {
						group.groupSummary = text;
						group.summaryFilePath = path;
					} else if (path.equals(group.summaryFilePath)) {
						setSummary(group);
					}
				}
			}
		}
		postDataChanged();
	}

	private void scan() {
		synchronized (scanLock) {
			EventUitls.postScanFileEvent(0, 1, getFileGroups(FileConstant.FileCategory.All));
			List<AppScanConfig> configs = AppScanConfigManager.getInstance(context).loadScanConfigs();
			HashMap<String, FileItem> rows = new HashMap<String, FileItem>();
			for (FileItem row : fileItemDao.loadAll()) {
				rows.put(row.getFileAbsolutePath(), row);
			}

			LinkedHashMap<String, FileItem> found = new LinkedHashMap<String, FileItem>();
			for (AppScanConfig config : configs) {
				if (TextUtils.isEmpty(config.getAppDirPath())) {
					continue;
				}
				File[] files = new File(config.getAppDirPath()).listFiles();
				if (files == null) {
					continue;
				}
				for (File file : files) {
					String path = file.getAbsolutePath();
					Integer category = categoryOf(file);
					if (category == null || !file.isFile() || found.containsKey(path)) {
						continue;
					}
					FileItem item = rows.get(path);
					if (item == null) {
						item = new FileItem();
						item.setFileAbsolutePath(path);
					}
					if (!isAppGroup(item)) {
						item.setGroupKey(DIR_GROUP_PREFIX + config.getAppDirPath() + "|" + category);
						item.setGroupName(TextUtils.isEmpty(config.getDirectoryName())
								? config.getAppName() : config.getDirectoryName());
						item.setAppName(config.getAppName());
						item.setPackageName(config.getPackageName());
						item.setAppIcon(config.getAppIcon());
						item.setFileTag1(FileTagManager.getFileTag(config.getPackageName()));
					}
					fillFileFields(item, file, category);
					found.put(path, item);
				}
			}
			// Screenshots put into an app's group stay there, wherever they lie.
			for (FileItem row : rows.values()) {
				File file = new File(row.getFileAbsolutePath());
				if (isAppGroup(row) && !found.containsKey(row.getFileAbsolutePath()) && file.isFile()) {
					fillFileFields(row, file, row.getFileCategoryType());
					found.put(row.getFileAbsolutePath(), row);
				}
			}
			List<FileItem> vanished = new ArrayList<FileItem>();
			for (FileItem row : rows.values()) {
				if (!found.containsKey(row.getFileAbsolutePath())) {
					vanished.add(row);
				}
			}
			fileItemDao.deleteInTx(vanished);
			fileItemDao.insertOrReplaceInTx(found.values());

			List<FileGroupItem> groups = buildGroups(found.values());
			synchronized (this) {
				fileGroups = groups;
				itemsByPath = new HashMap<String, FileItem>(found);
			}
			EventUitls.postScanFileEvent(found.size(), 3, getFileGroups(FileConstant.FileCategory.All));
		}
	}

	private List<FileGroupItem> getFileGroupsAfterScan(FileConstant.FileCategory category) {
		synchronized (scanLock) {
			return getFileGroups(category);
		}
	}

	private List<FileGroupItem> buildGroups(Collection<FileItem> items) {
		LinkedHashMap<String, FileGroupItem> groupsByKey = new LinkedHashMap<String, FileGroupItem>();
		for (FileItem item : items) {
			FileGroupItem group = groupsByKey.get(item.getGroupKey());
			if (group == null) {
				group = newGroup(item);
				groupsByKey.put(item.getGroupKey(), group);
			}
			item.setGroupName(group.groupName);
			group.fileItemList.add(item);
		}
		List<FileGroupItem> groups = new ArrayList<FileGroupItem>(groupsByKey.values());
		for (FileGroupItem group : groups) {
			finishGroup(group);
		}
		Collections.sort(groups, NEWEST_GROUP_FIRST);
		return groups;
	}

	/** An empty group for the item's key, named by renameGroup if it was renamed. */
	private FileGroupItem newGroup(FileItem item) {
		FileGroupItem group = new FileGroupItem();
		group.groupId = groupIdOf(item.getGroupKey());
		group.groupName = groupNames.getString(String.valueOf(group.groupId), item.getGroupName());
		group.groupFileType = item.getFileCategoryType();
		group.appName = item.getAppName();
		group.packageName = item.getPackageName();
		group.appIcon = item.getAppIcon();
		return group;
	}

	private FileGroupItem copyOf(FileGroupItem source) {
		FileGroupItem group = new FileGroupItem();
		group.groupId = source.groupId;
		group.groupName = source.groupName;
		group.groupFileType = source.groupFileType;
		group.appName = source.appName;
		group.packageName = source.packageName;
		group.appIcon = source.appIcon;
		group.isExpanded = source.isExpanded;
		group.fileItemList.addAll(source.fileItemList);
		return group;
	}

	/** Sorts the files newest first and sets the group's time and summary from them. */
	private void finishGroup(FileGroupItem group) {
		Collections.sort(group.fileItemList, NEWEST_FILE_FIRST);
		group.groupCreateTime = time(group.fileItemList.get(0));
		setSummary(group);
	}

	/** The summary is the OCR text of the newest file that has one. */
	private void setSummary(FileGroupItem group) {
		group.groupSummary = null;
		group.summaryFilePath = null;
		for (FileItem item : group.fileItemList) {
			if (!TextUtils.isEmpty(item.getFileSummary())) {
				group.groupSummary = item.getFileSummary();
				group.summaryFilePath = item.getFileAbsolutePath();
				break;
			}
		}
	}

	/** Replaces the item's group by a copy without it, dropping the group when it empties. */
	private void removeFromGroup(FileItem item) {
		List<FileGroupItem> groups = new ArrayList<FileGroupItem>(fileGroups);
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).fileItemList.contains(item)) {
				FileGroupItem group = copyOf(groups.get(i));
				group.fileItemList.remove(item);
				if (group.fileItemList.isEmpty()) {
					groups.remove(i);
				} else {
					finishGroup(group);
					groups.set(i, group);
				}
				break;
			}
		}
		fileGroups = groups;
	}

	/** The stored row of a path, or a new unsaved one. */
	private FileItem findRow(String path) {
		FileItem item = fileItemDao.queryBuilder()
				.where(FileItemDao.Properties.FileAbsolutePath.eq(path)).limit(1).unique();
		if (item == null) {
			item = new FileItem();
			item.setFileAbsolutePath(path);
		}
		return item;
	}

	private void postDataChanged() {
		List<FileGroupItem> groups = getFileGroups(FileConstant.FileCategory.All);
		EventUitls.postScanFileEvent(groups.size(), 4, groups);
	}

	private static boolean isAppGroup(FileItem item) {
		return item.getGroupKey() != null && item.getGroupKey().startsWith(APP_GROUP_PREFIX);
	}

	private static long groupIdOf(String groupKey) {
		return groupKey.hashCode() & 0xffffffffL;
	}

	private static long time(FileItem item) {
		return item.getFileCreateTime();
	}

	private static void fillFileFields(FileItem item, File file, Integer category) {
		item.setFileAbsolutePath(file.getAbsolutePath());
		item.setFileName(file.getName());
		item.setFileSize(file.length());
		item.setFileCreateTime(file.lastModified());
		item.setFileCategoryType(category);
		item.setSubFileCategoryType(FileUtils.getExtension(file.getName()));
	}

	/** The FileCategory ordinal of a file by its extension; null for hidden or unknown files. */
	private static Integer categoryOf(File file) {
		String extension = FileUtils.getExtension(file.getName());
		if (file.getName().startsWith(".") || FileConstant.excludedExtensions.contains(extension)) {
			return null;
		} else if (FileConstant.pictureExtensionSet.contains(extension)) {
			return FileConstant.FileCategory.Picture.ordinal();
		} else if (FileConstant.docExtensionSet.contains(extension)) {
			return FileConstant.FileCategory.Doc.ordinal();
		} else if (FileConstant.apkExtensionSet.contains(extension)) {
			return FileConstant.FileCategory.Apk.ordinal();
		} else if (FileConstant.videoExtensionSet.contains(extension)) {
			return FileConstant.FileCategory.Video.ordinal();
		} else if (FileConstant.audioExtensionSet.contains(extension)) {
			return FileConstant.FileCategory.Music.ordinal();
		}
		return null;
	}
}
