/*
 * Keeps the app's scan-directory configuration in memory and in the database, seeded from a
 * bundled asset and refreshed from the server. loadConfigsAsync runs loadConfigFromAsset and then
 * fetchConfigFromServer on a worker thread. Both pass response data through applyResponse, which
 * writes app infos and scan configs to the DAOs, and then rebuild the lookup maps with
 * loadScanConfigs and reloadAppInfos. Path and dirId lookups, app info lookups and isPathInScanDir
 * only reflect the database after one of those reloads has run. The static categoryByPath map is
 * shared by every instance and is rebuilt with the others in loadScanConfigs.
 */
package com.brimerel.fiminou.scanner;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.michael.corelib.coreutils.CustomThreadPool;
import com.michael.corelib.internet.core.NetWorkException;
import com.michael.corelib.internet.core.util.JsonUtils;
import com.brimerel.fiminou.api.ShotsRequestBase;
import com.brimerel.fiminou.api.base.InternetUtil;
import com.brimerel.fiminou.api.config.AppInfoConfig;
import com.brimerel.fiminou.api.config.AppPathConfig;
import com.brimerel.fiminou.api.config.AppScanConfigResponse;
import com.brimerel.fiminou.api.config.GetAppScanConfigRequest;
import com.brimerel.fiminou.dao.AppInfo;
import com.brimerel.fiminou.dao.AppInfoDao;
import com.brimerel.fiminou.dao.AppScanConfig;
import com.brimerel.fiminou.dao.AppScanConfigDao;
import com.brimerel.fiminou.dao.DaoSession;
import com.brimerel.fiminou.dao.utils.DaoUtils;
import com.brimerel.fiminou.event.ScanConfigEvent;
import com.brimerel.fiminou.log.FilesLog;
import com.brimerel.fiminou.setting.SettingManager;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Singleton whose maps are caches of the two DAO tables, so callers must reload after writing to
 * keep them in step.
 */
public class AppScanConfigManager {
	private static AppScanConfigManager instance;

	private AppScanConfigDao scanConfigDao;
	private AppInfoDao appInfoDao;
	/**
	 * Keyed by dirId; expanded wildcard entries share one dirId, so only the last one loaded stays
	 * in this map.
	 */
	private HashMap<Long, AppScanConfig> configsByDirId = new HashMap<Long, AppScanConfig>(); // all
																								// the
																								// scan
																								// config,
																								// included
																								// disable
																								// dir
	public static HashMap<String, String> categoryByPath = new HashMap<String, String>(); // only
																							// store
																							// enabled
																							// dir
	private HashMap<String, AppScanConfig> configsByPath = new HashMap<String, AppScanConfig>(); // all
																									// the
																									// scan
																									// config,
																									// included
																									// disable
																									// dir
	private HashMap<Long, AppInfo> appInfosById = new HashMap<Long, AppInfo>();
	/**
	 * Rebuilt with appInfosById in reloadAppInfos; a duplicate package name keeps the last app
	 * info loaded.
	 */
	private HashMap<String,AppInfo> appInfosByPackage = new HashMap<String,AppInfo>();

	private AppScanConfigManager(Context context) {
		DaoSession daoSession = DaoUtils.getDaoSession(context);
		scanConfigDao = daoSession.getAppScanConfigDao();
		appInfoDao = daoSession.getAppInfoDao();
	}

	/**
	 * Double-checked creation; the context given on the first call is the only one used to open
	 * the DAO session.
	 */
	public static AppScanConfigManager getInstance(Context context) {
		if (instance == null) {
			synchronized (AppScanConfigManager.class) {
				if (instance == null) {
					instance = new AppScanConfigManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Overwrites id, name, package and icon on the existing cached entity when there is one, so
	 * the later insertOrReplace updates that row instead of creating a new one.
	 */
	private AppInfo fillAppInfo(AppInfoConfig config, AppInfo appinfo) {
		if (appinfo == null) {
			appinfo = new AppInfo();
		}
		appinfo.setAppId(config.appId);
		appinfo.setAppName(config.appName);
		appinfo.setPackageName(config.packageName);
		appinfo.setAppIcon(config.appIcon);
		return appinfo;
	}

	/**
	 * Builds one config for a directory with no wildcard expansion: the path is external storage
	 * plus dirName, with subDirName appended when one is given and no subDirFlag is set.
	 */
	private AppScanConfig fillScanConfig(AppPathConfig config,
			AppScanConfig scanconfig, HashMap<Long, AppInfo> appinfos) {
		if (scanconfig == null) {
			scanconfig = new AppScanConfig();
		}
		scanconfig.setAppId(config.appId);
		scanconfig.setDirId(config.dirId);
		scanconfig.setDirName(config.dirName);
		if (TextUtils.isEmpty(config.subDirName)) {
			scanconfig.setAppDirPath(Environment.getExternalStorageDirectory()
					+ config.dirName);
		} else {
			if (TextUtils.isEmpty(config.subDirFlag)) {
				scanconfig.setAppDirPath(Environment
						.getExternalStorageDirectory()
						+ config.dirName
						+ config.subDirName);
			}
		}
		scanconfig.setDirType(config.dirType);
		scanconfig.setSubDirName(config.subDirName);
		scanconfig.setDirectoryName(config.directName);
		scanconfig.setState(config.state);
		
		// Copies the display fields of the owning app, but only if that app was already in the
		// cache when this runs.
		AppInfo appInfo = appinfos.get(scanconfig.getAppId());
		if (appInfo != null) {
			scanconfig.setAppId(appInfo.getAppId());
			scanconfig.setAppName(appInfo.getAppName());
			scanconfig.setAppIcon(appInfo.getAppIcon());
			scanconfig.setPackageName(appInfo.getPackageName());
		}
		return scanconfig;
	}

	/**
	 * Returns null when subDirFlag is empty; otherwise one config per directory that
	 * expandSubDirPaths produces, each sharing the same appId and dirId.
	 */
	private List<AppScanConfig> buildScanConfigs(AppPathConfig config,
			HashMap<Long, AppInfo> appInfos) {
		List<AppScanConfig> result = null;
		if (!TextUtils.isEmpty(config.subDirFlag)) {
			String subdirflag = config.subDirFlag;
			// Empty pieces are dropped, so "/a//b/" gives ["a", "b"], and each remaining piece
			// lines up with one flag character.
			String members[] = config.subDirName.split(File.separator);
			List<String> subdirs = new ArrayList<String>();
			for (String member : members) {
				if (!TextUtils.isEmpty(member)) {
					subdirs.add(member);
				}
			}
			result = new ArrayList<AppScanConfig>();
			List<String> subDirPaths = expandSubDirPaths(subdirflag,
					Environment.getExternalStorageDirectory() + config.dirName,
					subdirs);
			for (String dirpath : subDirPaths) {
				AppScanConfig scanconfig = new AppScanConfig();
				scanconfig.setAppId(config.appId);
				scanconfig.setDirId(config.dirId);
				scanconfig.setDirName(config.dirName);
				scanconfig.setAppDirPath(dirpath);
				scanconfig.setDirType(config.dirType);
				scanconfig.setSubDirName(config.subDirName);
				scanconfig.setDirectoryName(config.directName);
				scanconfig.setState(config.state);
				AppInfo appInfo = appInfos.get(scanconfig.getAppId());
				if (appInfo != null) {
					scanconfig.setAppId(appInfo.getAppId());
					scanconfig.setAppName(appInfo.getAppName());
					scanconfig.setAppIcon(appInfo.getAppIcon());
					scanconfig.setPackageName(appInfo.getPackageName());
				}
				result.add(scanconfig);
			}
		}
		return result;
	}

	/**
	 * Lists only the direct child directories of dir. The pattern is matched with find against
	 * each child's absolute path, so it can match anywhere in that path. A missing or unreadable
	 * dir gives an empty list.
	 */
	private List<String> listMatchingDirs(String dir, String pattern) {
		List<String> result = new ArrayList<String>();
		File dirfile = new File(dir);
		Pattern patn = Pattern.compile(pattern);
		File[] files = dirfile.listFiles();
		if (dirfile.exists() && files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					if (patn.matcher(file.getAbsolutePath()).find()) {
						result.add(file.getAbsolutePath());
					}
				}
			}
		}
		return result;
	}

	/**
	 * Appends each sub directory to the base path. Where the flag has a '1'
	 * at that level, the sub directory is a pattern matched against the
	 * directories that exist there.
	 */
	private List<String> expandSubDirPaths(String subdirflag, String base,
			List<String> subdirs) {
		List<String> result = null;
		if (subdirs != null) {
			List<String> subDirString = new ArrayList<String>();
			subDirString.add(base);
			List<String> temp = new ArrayList<String>();
			// One flag character is read per level, so the flag must be at least as long as
			// subdirs. Example: with base "/s/A", subdirs ["x", "y.*"] and flag "01", level 0
			// gives "/s/A/x". Level 1 then keeps the children of "/s/A/x" that match "/s/A/x/y.*".
			for (int i = 0; i < subdirs.size(); i++) {
				String dir = subdirs.get(i);
				char flag = subdirflag.charAt(i);
				if (flag == '1') {
					// 通配符
					temp.clear();
					for (String str : subDirString) {
						String pattern = str + File.separator + dir;
						temp.addAll(listMatchingDirs(str, pattern));
					}
					// Replaces the current paths with the matches; if nothing matches, the list
					// becomes empty and later levels add nothing.
					subDirString.clear();
					subDirString.addAll(temp);
				} else {
					temp.clear();
					for (int j = 0; j < subDirString.size(); j++) {
						temp.add(subDirString.get(j) + File.separator + dir);
					}
					subDirString.clear();
					subDirString.addAll(temp);
					temp.clear();
				}
			}
			result = subDirString;
		}
		return result;
	}
	
	public synchronized AppInfo getAppInfo(long appId){
		return appInfosById.get(appId);
	}
	
	/**
	 * Rebuilds both lookup maps from every stored row, enabled or not, but returns only rows whose
	 * state is "enable".
	 */
	public synchronized List<AppScanConfig> loadScanConfigs(){
		List<AppScanConfig> all = scanConfigDao.loadAll();
		List<AppScanConfig> result = new ArrayList<AppScanConfig>();
		if(all != null){
			configsByPath.clear();
			configsByDirId.clear();
			categoryByPath.clear();
			for(AppScanConfig config : all){
				configsByPath.put(config.getAppDirPath(), config);
				configsByDirId.put(config.getDirId(), config);
				if(!TextUtils.isEmpty(config.getState()) && "enable".equals(config.getState())){
					result.add(config);
					// Only enabled configs with this one directoryName go into categoryByPath, so
					// isPathInScanDir answers for those directories alone.
					if(config.getDirectoryName().equals("微信视频")){
						categoryByPath.put(config.getAppDirPath(), "微信视频");
					}
				}
			}
		}
		return result;
	}

	public synchronized void applyResponse(AppScanConfigResponse response){
		if (response != null) {
			// A maxOpver of -1 leaves the stored op version as it is.
			if (response.maxOpver != -1) {
				SettingManager.setOpVersion(response.maxOpver);
			}
			List<AppInfo> appinfos = new ArrayList<AppInfo>();
			if (response.scanConfig != null
					&& response.scanConfig.applist != null) {
				for (AppInfoConfig config : response.scanConfig.applist) {
					// An existing entity is reused so its identity is kept; the cache is updated
					// before the scan configs below read from it.
					AppInfo old = appInfosById.get(config.appId);
					AppInfo appinfo = fillAppInfo(config, old);
					appinfos.add(appinfo);
					appInfosById.put(config.appId, appinfo);
				}
				appInfoDao.insertOrReplaceInTx(appinfos);
			}

			List<AppScanConfig> scanconfigs = new ArrayList<AppScanConfig>();
			if (response.scanConfig != null
					&& response.scanConfig.dataList != null) {
				for (AppPathConfig config : response.scanConfig.dataList) {
					AppScanConfig old = configsByDirId.get(config.dirId);
					// Every stored row of a known dirId (several where a subDirFlag expanded it) is
					// refilled in place through fillScanConfig. A new one with a subDirFlag expands
					// to one row per matching directory.
					if (old != null) {
						for (AppScanConfig row : scanConfigDao.queryBuilder().where(AppScanConfigDao.Properties.DirId.eq(config.dirId)).list()) {
							scanconfigs.add(fillScanConfig(config, row, appInfosById));
						}
					} else {
						if (TextUtils.isEmpty(config.subDirFlag)) {
							scanconfigs.add(fillScanConfig(config, null, appInfosById));
						} else {
							List<AppScanConfig> entries = buildScanConfigs(config,
									appInfosById);
							scanconfigs.addAll(scanconfigs.size(), entries);
						}
					}
				}
				scanConfigDao.insertOrReplaceInTx(scanconfigs);
			}
		}
	}

	/**
	 * Prefix test against enabled category paths; with no entries it returns false.
	 */
	public synchronized boolean isPathInScanDir(String path) {
		boolean isInScanDir = false;
		for (String p : categoryByPath.keySet()) {
			if (path.startsWith(p)) {
				isInScanDir = true;
				break;
			}
		}
		return isInScanDir;
	}

	public AppScanConfig getScanConfigByPath(String path) {
		return configsByPath.get(path);
	}

	public synchronized void reloadAppInfos() {
		List<AppInfo> allAppInfos = appInfoDao.loadAll();
		if (allAppInfos != null) {
			appInfosById.clear();
			appInfosByPackage.clear();
			for (AppInfo appinfo : allAppInfos) {
				// Rows without an appId are skipped and are not reachable from either map.
				if(appinfo.getAppId() != null){
					appInfosById.put(appinfo.getAppId(), appinfo);
					appInfosByPackage.put(appinfo.getPackageName(), appinfo);
				}
			}
		}

	}

	/**
	 * Order matters: the asset or database load fills the caches first, and the server result then
	 * overrides them.
	 */
	public void loadConfigsAsync(final Context context) {
		CustomThreadPool.asyncWork(new Runnable() {

			@Override
			public void run() {
				loadConfigFromAsset(context);
				FilesLog.log("testconfig", "begin to get config from server");
				fetchConfigFromServer(context);
			}
		});

	}

	public synchronized AppInfo getAppInfoByPackage(String packagename){
		return appInfosByPackage.get(packagename);
	}
	
	/**
	 * Sends the stored op version. A non-null response is applied only if its maxOpver is higher
	 * than that version and it carries a scanConfig; the caches are reloaded either way. A
	 * NetWorkException is printed and the caches are left as they were.
	 */
	public void fetchConfigFromServer(Context context) {
		GetAppScanConfigRequest req = new GetAppScanConfigRequest();
		req.opVer = SettingManager.getOpVersion();
		try {
			AppScanConfigResponse response = InternetUtil.request(context, req);
			if (response != null) {
				if (response.maxOpver > SettingManager.getOpVersion() && response.scanConfig != null) {
					applyResponse(response);
				}
				loadScanConfigs();
				reloadAppInfos();
			}
			FilesLog.log("testconfig", " get config from server sucess");
		} catch (NetWorkException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-empty set of enabled configs in the database wins, and the asset is read only when
	 * there are none. The asset's lines are joined without separators before the JSON is parsed.
	 * After it is applied, a ScanConfigEvent is posted. On IOException the empty database result
	 * is returned.
	 */
	public List<AppScanConfig> loadConfigFromAsset(Context context) {
		FilesLog.log("testconfig", "begin to get config from asset");
		List<AppScanConfig> scanConfigFromDb = loadScanConfigs();
		reloadAppInfos();
		if (scanConfigFromDb != null && scanConfigFromDb.size() > 0) {
			FilesLog.log("testconfig", "load from db sucess return;");
			return scanConfigFromDb;
		} else {
			String filename;
			if (ShotsRequestBase.isReleaseServer()) {
				filename = "ScanConfig_online";
			} else {
				filename = "ScanConfig_debug";
			}
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(context
						.getResources().getAssets().open(filename)))) {
				String line = null;
				String content = "";
				while ((line = reader.readLine()) != null) {
					content = content + line;
				}
				AppScanConfigResponse baseResponse = JsonUtils.fromJson(content,
						AppScanConfigResponse.class);
				applyResponse(baseResponse);
				scanConfigFromDb = loadScanConfigs();
				reloadAppInfos();
				FilesLog.log("testconfig", "begin to send event after from asset");
				EventBus.getDefault().post(new ScanConfigEvent());
				return scanConfigFromDb;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return scanConfigFromDb;
	}

}
