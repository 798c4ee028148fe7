/*
 * DAO for FileItem (table FILE_ITEM), in greenDAO's generated form.
 */
package com.brimerel.fiminou.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps FileItem to the FILE_ITEM table for greenDAO: Properties fixes each column's position,
 * createTable lays out the columns in that order, bindValues writes an entity into statement slots
 * 1 to 16, and both readEntity methods read cursor columns offset+0 to offset+15 back. These
 * places must keep one column order, because binding and reading are positional. The key is the
 * Long id in _id, and after an insert the library calls updateKeyAfterInsert to store the new row
 * id in the entity.
 */
public class FileItemDao extends AbstractDao<FileItem, Long> {

	/**
	 * createTable and dropTable spell the table name out as a literal, so a rename must change it
	 * in all three places.
	 */
	public static final String TABLENAME = "FILE_ITEM";

	/**
	 * Properties of entity FileItem.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The first argument is the column index used by bindValues (index + 1) and readEntity
		 * (offset + index); the true flag marks Id as the primary key, stored in the _id column.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property FileAbsolutePath = new Property(1, String.class, "fileAbsolutePath", false, "FILE_ABSOLUTE_PATH");
		public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
		public final static Property FileSize = new Property(3, Long.class, "fileSize", false, "FILE_SIZE");
		public final static Property FileCreateTime = new Property(4, Long.class, "fileCreateTime", false, "FILE_CREATE_TIME");
		public final static Property FileCategoryType = new Property(5, Integer.class, "fileCategoryType", false, "FILE_CATEGORY_TYPE");
		public final static Property SubFileCategoryType = new Property(6, String.class, "subFileCategoryType", false, "SUB_FILE_CATEGORY_TYPE");
		public final static Property FileTag1 = new Property(7, String.class, "fileTag1", false, "FILE_TAG1");
		public final static Property GroupKey = new Property(8, String.class, "groupKey", false, "GROUP_KEY");
		public final static Property GroupName = new Property(9, String.class, "groupName", false, "GROUP_NAME");
		public final static Property AppName = new Property(10, String.class, "appName", false, "APP_NAME");
		public final static Property PackageName = new Property(11, String.class, "packageName", false, "PACKAGE_NAME");
		public final static Property AppIcon = new Property(12, String.class, "appIcon", false, "APP_ICON");
		public final static Property FileSummary = new Property(13, String.class, "fileSummary", false, "FILE_SUMMARY");
		public final static Property OcrCoordinate = new Property(14, String.class, "ocrCoordinate", false, "OCR_COORDINATE");
		/**
		 * An integer column that may hold NULL, and an eq query on a status value never matches a
		 * NULL row.
		 */
		public final static Property OcrStatus = new Property(15, Integer.class, "ocrStatus", false, "OCR_STATUS");
	}

	public FileItemDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
		// an existing table does nothing; DaoMaster's onCreate passes false.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// No column but _id has a constraint, so duplicate paths and nulls are allowed; _id
		// INTEGER PRIMARY KEY makes it the SQLite rowid, which gets a new value when inserted as
		// NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"FILE_ITEM\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"FILE_ABSOLUTE_PATH\" TEXT," + // 1: fileAbsolutePath
				"\"FILE_NAME\" TEXT," + // 2: fileName
				"\"FILE_SIZE\" INTEGER," + // 3: fileSize
				"\"FILE_CREATE_TIME\" INTEGER," + // 4: fileCreateTime
				"\"FILE_CATEGORY_TYPE\" INTEGER," + // 5: fileCategoryType
				"\"SUB_FILE_CATEGORY_TYPE\" TEXT," + // 6: subFileCategoryType
				"\"FILE_TAG1\" TEXT," + // 7: fileTag1
				"\"GROUP_KEY\" TEXT," + // 8: groupKey
				"\"GROUP_NAME\" TEXT," + // 9: groupName
				"\"APP_NAME\" TEXT," + // 10: appName
				"\"PACKAGE_NAME\" TEXT," + // 11: packageName
				"\"APP_ICON\" TEXT," + // 12: appIcon
				"\"FILE_SUMMARY\" TEXT," + // 13: fileSummary
				"\"OCR_COORDINATE\" TEXT," + // 14: ocrCoordinate
				"\"OCR_STATUS\" INTEGER);"); // 15: ocrStatus
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists false, dropping a missing table makes execSQL fail with an SQLException;
		// DevOpenHelper passes true.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_ITEM\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, FileItem entity) {
		// Clears values left from an earlier entity on a reused statement; without it a null field
		// would keep the old value instead of binding NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id leaves slot 1 as NULL, so an insert lets SQLite choose the key; for example,
		// the first item inserted into an empty table gets id 1.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String fileAbsolutePath = entity.getFileAbsolutePath();
		if (fileAbsolutePath != null) {
			stmt.bindString(2, fileAbsolutePath);
		}

		String fileName = entity.getFileName();
		if (fileName != null) {
			stmt.bindString(3, fileName);
		}

		Long fileSize = entity.getFileSize();
		if (fileSize != null) {
			stmt.bindLong(4, fileSize);
		}

		Long fileCreateTime = entity.getFileCreateTime();
		if (fileCreateTime != null) {
			stmt.bindLong(5, fileCreateTime);
		}

		Integer fileCategoryType = entity.getFileCategoryType();
		if (fileCategoryType != null) {
			// bindLong widens the Integer category to a long; readEntity reads it back with
			// getInt.
			stmt.bindLong(6, fileCategoryType);
		}

		String subFileCategoryType = entity.getSubFileCategoryType();
		if (subFileCategoryType != null) {
			stmt.bindString(7, subFileCategoryType);
		}

		String fileTag1 = entity.getFileTag1();
		if (fileTag1 != null) {
			stmt.bindString(8, fileTag1);
		}

		String groupKey = entity.getGroupKey();
		if (groupKey != null) {
			stmt.bindString(9, groupKey);
		}

		String groupName = entity.getGroupName();
		if (groupName != null) {
			stmt.bindString(10, groupName);
		}

		String appName = entity.getAppName();
		if (appName != null) {
			stmt.bindString(11, appName);
		}

		String packageName = entity.getPackageName();
		if (packageName != null) {
			stmt.bindString(12, packageName);
		}

		String appIcon = entity.getAppIcon();
		if (appIcon != null) {
			stmt.bindString(13, appIcon);
		}

		String fileSummary = entity.getFileSummary();
		if (fileSummary != null) {
			stmt.bindString(14, fileSummary);
		}

		String ocrCoordinate = entity.getOcrCoordinate();
		if (ocrCoordinate != null) {
			stmt.bindString(15, ocrCoordinate);
		}

		Integer ocrStatus = entity.getOcrStatus();
		if (ocrStatus != null) {
			stmt.bindLong(16, ocrStatus);
		}
	}

	/** @inheritdoc */
	@Override
	protected Long readKey(Cursor cursor, int offset) {
		// The key is the first of the entity's columns; offset is where those columns begin in the
		// cursor row.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	protected FileItem readEntity(Cursor cursor, int offset) {
		// Builds a new entity by position: cursor column offset + i goes to constructor parameter
		// i, and isNull is checked first so an empty column stays null instead of becoming
		// whatever getLong or getInt return for NULL.
		FileItem entity = new FileItem( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileAbsolutePath
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
				cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // fileSize
				cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // fileCreateTime
				cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // fileCategoryType
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subFileCategoryType
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileTag1
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // groupKey
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupName
				cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // appName
				cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // packageName
				cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // appIcon
				cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fileSummary
				cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ocrCoordinate
				cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // ocrStatus
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	protected void readEntity(Cursor cursor, FileItem entity, int offset) {
		// Refreshes an existing instance in place, id included, with the same column order as the
		// constructor path above.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setFileAbsolutePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setFileSize(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
		entity.setFileCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
		entity.setFileCategoryType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
		entity.setSubFileCategoryType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setFileTag1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setGroupKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setGroupName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setAppName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setPackageName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setAppIcon(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setFileSummary(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setOcrCoordinate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
		entity.setOcrStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(FileItem entity, long rowId) {
		// rowId is what SQLite reports for the new row; writing it back lets the caller's object
		// be updated or deleted by key afterwards.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(FileItem entity) {
		// A null entity gives a null key instead of throwing.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// True tells greenDAO that FileItem instances can be changed in place, which the
		// setter-based readEntity above needs.
		return true;
	}

}
