/*
 * Opens the stats SQLite database at schema version 7 and creates or upgrades each registered
 * table through its TableSchema.
 */
package com.bravirel.commons.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class StatDbHelper extends SQLiteOpenHelper {

	private static List tables = new ArrayList();

	static {
		// Runs once per process; EventStore's schema is the only table registered here.
		tables.add(EventStore.schema);
	}

	public StatDbHelper(final Context context) {
		// Raising the version makes SQLiteOpenHelper call onUpgrade on next open, for example with
		// 6 and 7.
		super(context, "rong360_commons_stat", null, 7);
	}

	@Override
	public void onCreate(final SQLiteDatabase database) {
		for (Iterator iterator = tables.iterator(); iterator.hasNext();) {
			TableSchema factory = (TableSchema) iterator.next();
			database.execSQL(factory.getCreateSql());
		}
	}

	@Override
	public void onUpgrade(final SQLiteDatabase database, final int oldVersion,
			final int newVersion) {
		for (Iterator iterator = tables.iterator(); iterator.hasNext();) {
			TableSchema factory = (TableSchema) iterator.next();
			String sql = factory.getUpgradeSql(oldVersion, newVersion);
			// Each schema answers per upgrade. Empty or "do_not_update" skips the table, and
			// "drop_table" drops and recreates it, losing its rows. Any other text runs as SQL.
			if (!TextUtils.isEmpty(sql) && !"do_not_update".equals(sql)) {
				if ("drop_table".equals(sql)) {
					Logger.logWarn("drop table and recreate!");
					database.execSQL("DROP TABLE IF EXISTS "
							+ factory.getTableName());
					database.execSQL(factory.getCreateSql());
				} else {
					database.execSQL(sql);
				}
			}
		}
	}
}
