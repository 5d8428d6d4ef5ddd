/*
 * Persists offline sync requests in the tb_sync table of the database named by SyncConnector,
 * converting between SyncInfo and the SyncRecord row entity. insert and queryPending go through
 * copyToEntity and toSyncInfo for that conversion, while delete2 and updateRetry find rows by the
 * operation and tag pair. Every public method returns 0 or null without touching the database when
 * the connector's database name is empty.
 */
package com.alibaba.wukong.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class SyncDao {

	private static boolean isNameEmpty(String name) {
		return TextUtils.isEmpty(name);
	}
	
	/**
	 * Returns the new row id from executeInsert, or 0 for a null info or missing database; the
	 * statement is compiled on each call and closed in finally even if binding or insertion
	 * throws.
	 */
	public static long insert(SyncInfo info) {
		String dbName = SyncConnector.getInstance().getDbName();
		if (null == info || isNameEmpty(dbName))
			return 0;

		long id = 0;
		SQLiteStatement ss = null;
		try {
			ss = DBManager.getInstance().compileStatement(dbName, SyncRecord.class, DatabaseUtils.getInsertWithOnConflict(SyncRecord.class, "tb_sync",
							4));
			SyncRecord record = new SyncRecord();
			copyToEntity(info, record);
			record.bindArgs(ss);
			id = ss.executeInsert();
			ss.clearBindings();
			record.clear();
		} finally {
			if (ss != null)
				ss.close();
		}
		return id;
	}
	
	/**
	 * The timeout is neither stored by copyToEntity nor read here, so every SyncInfo built from a
	 * row carries the default timeout.
	 */
	private static SyncInfo toSyncInfo(SyncRecord record) {
		if (null == record)
			return null;
		
		SyncInfo info = new SyncInfo();
		info.operation = record.operation;
		info.payload = record.payload;
		info.tag = record.tag;
		info.headers = SyncUtils.jsonToHeaders(record.headers);
		info.timestamp = record.timestamp;
		info.mExtras = SyncUtils.jsonToMap(record.extras);
		info.retry = record.retry;
		return info;
	}

	/**
	 * Returns null for a non-positive limit, a missing database or a null cursor; otherwise a list
	 * of at most limit entries in ascending time order, possibly empty.
	 */
	public static List<SyncInfo> queryPending(int limit) {
		String dbName = SyncConnector.getInstance().getDbName();
		List<SyncInfo> list = null;
		if (limit <= 0 || isNameEmpty(dbName))
			return list;
		
		Cursor cursor = null;
		try {
			cursor = DBManager.getInstance().query(dbName, SyncRecord.class, "tb_sync", 
					SyncRecord.getColumnNames(SyncRecord.class),
	                null, null, "time ASC", ""+limit);
			if (null != cursor) {
				list = new ArrayList<SyncInfo>();
				// One SyncRecord is reused for all rows; each row is converted into a fresh
				// SyncInfo before the record is cleared for the next one.
				SyncRecord entity = new SyncRecord();
				while (cursor.moveToNext()) {
					entity.fillWithCursor(cursor);
					list.add(toSyncInfo(entity));
					entity.clear();
	            }
			}
		} finally {
			if (null != cursor)
				cursor.close();
		}
		return list;
	}
	
	private static void copyToEntity(SyncInfo info, SyncRecord record) {
		if (null == info)
			return;
		
		record.operation = info.operation;
		record.payload = info.payload;
		record.tag = info.tag;
		record.headers = SyncUtils.headersToJson(info.headers);
		record.timestamp = info.timestamp;
		record.extras = SyncUtils.mapToJson(info.mExtras);
		record.retry = info.retry;
	}
	
	/**
	 * Deletes every row whose operation and tag both match and returns the count, so rows sharing
	 * that pair are removed together.
	 */
	public static int delete2(SyncInfo info) {
		String dbName = SyncConnector.getInstance().getDbName();
		if (null == info || isNameEmpty(dbName))
			return 0;
		
		return DBManager.getInstance().delete(dbName, SyncRecord.class, 
				"tb_sync", 
				"operation=? AND tag=?", 
				new String[] {info.getOperation(), info.getTag()});
	}

	/**
	 * Writes only the retry column, on all rows matching operation and tag; the caller raises the
	 * count in memory first.
	 */
	public static int updateRetry(SyncInfo info) {
		String dbName = SyncConnector.getInstance().getDbName();
		int rows = 0;
		if (null == info || isNameEmpty(dbName))
			return rows;
		
		ContentValues values = new ContentValues();
    	values.put("retry", info.getRetry());
        rows = DBManager.getInstance().update(dbName, SyncRecord.class, 
        		"tb_sync", values, 
        		"operation=? AND tag=?", 
				new String[] {info.getOperation(), info.getTag()});
		return rows;
	}	
	
}
