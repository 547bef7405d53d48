package com.bravirel.commons.stats;

/**
 * Schema of the stat_event table; params holds the event values as JSON text.
 */
class EventTable implements TableSchema {

	@Override
	public String getTableName() {
		return "stat_event";
	}

	@Override
	public String getCreateSql() {
		return "CREATE TABLE IF NOT EXISTS stat_event (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " name TEXT, type INTEGER, time_stamp INTEGER, params TEXT)";
	}

	@Override
	public String getUpgradeSql(int oldVersion, int newVersion) {
		return "drop_table";
	}
}
