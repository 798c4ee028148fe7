/*
 * DAO for AppInfo (table APP_INFO), in greenDAO's generated form.
 */
package com.brimerel.fiminou.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps AppInfo to table APP_INFO, keyed by the Long row id. The column order (id, appId, appName,
 * packageName, appIcon) is shared by createTable, bindValues and both readEntity methods, so a
 * column added or moved must be changed in all four together.
 */
public class AppInfoDao extends AbstractDao<AppInfo, Long> {

	public static final String TABLENAME = "APP_INFO";

	/**
	 * Properties of entity AppInfo.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 and the primary-key flag make _id the key column, and query builders name
		 * columns through these properties.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property AppId = new Property(1, Long.class, "appId", false, "APP_ID");
		public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
		public final static Property PackageName = new Property(3, String.class, "packageName", false, "PACKAGE_NAME");
		public final static Property AppIcon = new Property(4, String.class, "appIcon", false, "APP_ICON");
	}

	public AppInfoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// _id declared INTEGER PRIMARY KEY is SQLite's alias of the rowid, so a row inserted with
		// a null id is numbered by the database. With ifNotExists true, running this on a database
		// that already has the table does nothing.
		db.execSQL("CREATE TABLE " + constraint + "\"APP_INFO\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"APP_ID\" INTEGER," + // 1: appId
				"\"APP_NAME\" TEXT," + // 2: appName
				"\"PACKAGE_NAME\" TEXT," + // 3: packageName
				"\"APP_ICON\" TEXT);"); // 4: appIcon
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INFO\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, AppInfo entity) {
		// Clearing first makes every field skipped below go in as SQL NULL, instead of a value
		// left bound on this reused statement by an earlier entity.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// Bind positions start at 1 and are one more than the property ordinal: id goes to 1,
			// appIcon to 5.
			stmt.bindLong(1, id);
		}

		Long appId = entity.getAppId();
		if (appId != null) {
			stmt.bindLong(2, appId);
		}

		String appName = entity.getAppName();
		if (appName != null) {
			stmt.bindString(3, appName);
		}

		String packageName = entity.getPackageName();
		if (packageName != null) {
			stmt.bindString(4, packageName);
		}

		String appIcon = entity.getAppIcon();
		if (appIcon != null) {
			stmt.bindString(5, appIcon);
		}
	}

	/** @inheritdoc */
	@Override
	protected Long readKey(Cursor cursor, int offset) {
		// offset is where this entity's columns begin in the cursor row, so table column k is read
		// at offset + k.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	protected AppInfo readEntity(Cursor cursor, int offset) {
		AppInfo entity = new AppInfo( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // appId
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appName
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // packageName
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // appIcon
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	protected void readEntity(Cursor cursor, AppInfo entity, int offset) {
		// Refills an existing entity in place, with the same columns and null handling as the
		// constructing form above.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setPackageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setAppIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(AppInfo entity, long rowId) {
		// Copies the rowid SQLite returned for the insert into the entity, so later updates and
		// deletes of this object find its row.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(AppInfo entity) {
		// A null entity has no key, and an entity not yet inserted gives its null id.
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
