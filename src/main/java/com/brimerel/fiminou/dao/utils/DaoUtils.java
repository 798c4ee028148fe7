/*
 * Opens the app's database once per process and hands out its single DaoSession.
 */
package com.brimerel.fiminou.dao.utils;

import android.content.Context;

import com.brimerel.fiminou.dao.DaoMaster;
import com.brimerel.fiminou.dao.DaoSession;

public class DaoUtils {
	private static final String DB_NAME = "shots-db";

	private static DaoSession daoSession;

	public static synchronized DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
			daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
		}
		return daoSession;
	}
}
