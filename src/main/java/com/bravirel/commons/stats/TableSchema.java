/*
 * Describes one table: its name, its creation SQL and its upgrade SQL between versions.
 */
package com.bravirel.commons.stats;

interface TableSchema {
    String getTableName();

    String getCreateSql();

    String getUpgradeSql(int oldVersion, int newVersion);
}
