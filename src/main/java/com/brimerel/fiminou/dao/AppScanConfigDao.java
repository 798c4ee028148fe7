/*
 * DAO for AppScanConfig (table APP_SCAN_CONFIG), in greenDAO's generated form.
 */
package com.brimerel.fiminou.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps AppScanConfig to APP_SCAN_CONFIG, keyed by the Long row id and not by dirId. Its twelve
 * columns keep one order across createTable, bindValues and both readEntity methods, so any column
 * change must be made in all four.
 */
public class AppScanConfigDao extends AbstractDao<AppScanConfig, Long> {

	public static final String TABLENAME = "APP_SCAN_CONFIG";

	/**
	 * Properties of entity AppScanConfig.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Only Id carries the primary-key flag. DirId is a plain column, so several rows may share
		 * one dirId.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property AppId = new Property(1, Long.class, "appId", false, "APP_ID");
		public final static Property DirId = new Property(2, Long.class, "dirId", false, "DIR_ID");
		public final static Property DirName = new Property(3, String.class, "dirName", false, "DIR_NAME");
		public final static Property AppDirPath = new Property(4, String.class, "appDirPath", false, "APP_DIR_PATH");
		/**
		 * DirType is the one Integer property: it is stored in an INTEGER column, bound as a long
		 * and read back with getInt.
		 */
		public final static Property DirType = new Property(5, Integer.class, "dirType", false, "DIR_TYPE");
		public final static Property SubDirName = new Property(6, String.class, "subDirName", false, "SUB_DIR_NAME");
		public final static Property DirectoryName = new Property(7, String.class, "directoryName", false, "DIRECTORY_NAME");
		public final static Property State = new Property(8, String.class, "state", false, "STATE");
		public final static Property AppName = new Property(9, String.class, "appName", false, "APP_NAME");
		public final static Property AppIcon = new Property(10, String.class, "appIcon", false, "APP_ICON");
		public final static Property PackageName = new Property(11, String.class, "packageName", false, "PACKAGE_NAME");
	}

	public AppScanConfigDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// _id INTEGER PRIMARY KEY aliases the SQLite rowid, so rows inserted without an id are
		// numbered by the database. No other column carries a constraint, so NULLs and repeated
		// values are accepted in all of them.
		db.execSQL("CREATE TABLE " + constraint + "\"APP_SCAN_CONFIG\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"APP_ID\" INTEGER," + // 1: appId
				"\"DIR_ID\" INTEGER," + // 2: dirId
				"\"DIR_NAME\" TEXT," + // 3: dirName
				"\"APP_DIR_PATH\" TEXT," + // 4: appDirPath
				"\"DIR_TYPE\" INTEGER," + // 5: dirType
				"\"SUB_DIR_NAME\" TEXT," + // 6: subDirName
				"\"DIRECTORY_NAME\" TEXT," + // 7: directoryName
				"\"STATE\" TEXT," + // 8: state
				"\"APP_NAME\" TEXT," + // 9: appName
				"\"APP_ICON\" TEXT," + // 10: appIcon
				"\"PACKAGE_NAME\" TEXT);"); // 11: packageName
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists false, the statement fails when the table is absent. With true, it does
		// nothing in that case.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_SCAN_CONFIG\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, AppScanConfig entity) {
		// The statement is reused across entities. Clearing it makes each null field below go in
		// as SQL NULL rather than the previous entity's value.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// Positions are the property ordinal plus one, since SQLite parameters start at 1: id
			// goes to 1 and packageName to 12.
			stmt.bindLong(1, id);
		}

		Long appId = entity.getAppId();
		if (appId != null) {
			stmt.bindLong(2, appId);
		}

		Long dirId = entity.getDirId();
		if (dirId != null) {
			stmt.bindLong(3, dirId);
		}

		String dirName = entity.getDirName();
		if (dirName != null) {
			stmt.bindString(4, dirName);
		}

		String appDirPath = entity.getAppDirPath();
		if (appDirPath != null) {
			stmt.bindString(5, appDirPath);
		}

		Integer dirType = entity.getDirType();
		if (dirType != null) {
			// The Integer is widened to long for binding. A null dirType is left unbound and so is
			// stored as NULL, not 0.
			stmt.bindLong(6, dirType);
		}

		String subDirName = entity.getSubDirName();
		if (subDirName != null) {
			stmt.bindString(7, subDirName);
		}

		String directoryName = entity.getDirectoryName();
		if (directoryName != null) {
			stmt.bindString(8, directoryName);
		}

		String state = entity.getState();
		if (state != null) {
			stmt.bindString(9, state);
		}

		String appName = entity.getAppName();
		if (appName != null) {
			stmt.bindString(10, appName);
		}

		String appIcon = entity.getAppIcon();
		if (appIcon != null) {
			stmt.bindString(11, appIcon);
		}

		String packageName = entity.getPackageName();
		if (packageName != null) {
			stmt.bindString(12, packageName);
		}
	}

	/** @inheritdoc */
	@Override
	protected Long readKey(Cursor cursor, int offset) {
		// The key is the first of this entity's columns, found at offset in a cursor row that may
		// hold more columns.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	protected AppScanConfig readEntity(Cursor cursor, int offset) {
		// Arguments follow the constructor's order, which matches the column order. A NULL column
		// gives a null field, so dirType, for example, comes back null rather than 0.
		AppScanConfig entity = new AppScanConfig( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // appId
				cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dirId
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dirName
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appDirPath
				cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dirType
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subDirName
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // directoryName
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // state
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // appName
				cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // appIcon
				cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // packageName
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	protected void readEntity(Cursor cursor, AppScanConfig entity, int offset) {
		// Uses the same columns and null handling as above, written into an existing entity
		// instead of a new one.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setDirId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
		entity.setDirName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setAppDirPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		// A NULL dirType is set as null here. Code that unboxes it to int must check for null
		// first.
		entity.setDirType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
		entity.setSubDirName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setDirectoryName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setState(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setAppName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setAppIcon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setPackageName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(AppScanConfig entity, long rowId) {
		// Stores the rowid of the insert as the entity's id, which ties the in-memory object to
		// its new row for later updates and deletes.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(AppScanConfig entity) {
		// A null entity, or one not yet inserted, gives a null key.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

}
