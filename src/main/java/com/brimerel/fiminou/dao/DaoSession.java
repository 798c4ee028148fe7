/*
 * Session over the app's database in greenDAO's generated form, giving the DAO of each entity.
 */
package com.brimerel.fiminou.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Gives out the session's three DAOs, built from the master's shared configs. Each config is
 * cloned before its identity scope is set, so the scope created here belongs to this session's
 * copy and not to the master's map. Configs are prepared first, then the DAOs are built from them,
 * then each DAO is registered under its entity class.
 */
public class DaoSession extends AbstractDaoSession {

	private final DaoConfig appInfoDaoConfig;
	private final DaoConfig appScanConfigDaoConfig;
	private final DaoConfig fileItemDaoConfig;

	private final AppInfoDao appInfoDao;
	private final AppScanConfigDao appScanConfigDao;
	private final FileItemDao fileItemDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
			daoConfigMap) {
		super(db);

		// A missing entry in daoConfigMap makes get return null and clone throw, so the master
		// must have registered all three DAO classes.
		appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
		appInfoDaoConfig.initIdentityScope(type);

		appScanConfigDaoConfig = daoConfigMap.get(AppScanConfigDao.class).clone();
		appScanConfigDaoConfig.initIdentityScope(type);

		fileItemDaoConfig = daoConfigMap.get(FileItemDao.class).clone();
		fileItemDaoConfig.initIdentityScope(type);

		appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
		appScanConfigDao = new AppScanConfigDao(appScanConfigDaoConfig, this);
		fileItemDao = new FileItemDao(fileItemDaoConfig, this);

		// Registration by entity class lets the session's generic calls, given only an entity,
		// find the matching DAO.
		registerDao(AppInfo.class, appInfoDao);
		registerDao(AppScanConfig.class, appScanConfigDao);
		registerDao(FileItem.class, fileItemDao);
	}

	public AppInfoDao getAppInfoDao() {
		return appInfoDao;
	}

	public AppScanConfigDao getAppScanConfigDao() {
		return appScanConfigDao;
	}

	public FileItemDao getFileItemDao() {
		return fileItemDao;
	}

}
