/*
 * Names one table and supplies its create and upgrade SQL statements.
 */
package com.bravirel.commons.database;

import java.util.List;

interface TableDefinition {

    /**
     * 获取表名
     */
    String getName();

    List getUpgradeSql(int oldVersion, int newVersion);

    List getCreateSql();
}
