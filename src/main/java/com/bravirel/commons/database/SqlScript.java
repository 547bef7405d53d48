/*
 * Holds a table's name, its create statements, and upgrade statements grouped by the version that
 * introduces them; the group for a version is created the first time a statement is added to it.
 */
package com.bravirel.commons.database;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

class SqlScript implements TableDefinition {

    private List statements = new ArrayList();
    private SparseArray statementsByVersion = new SparseArray();
    private String tableName;

    public SqlScript(String tableName) {
        this.tableName = tableName;
    }

    private List statementsForVersion(int version) {
        List versionStatements = (List) statementsByVersion.get(version);
        if (versionStatements == null) {
            versionStatements = new ArrayList();
            statementsByVersion.put(version, versionStatements);
        }
        return versionStatements;
    }

    @Override
    public String getName() {
        return tableName;
    }

    /**
     * 表升级脚本
     */
    @Override
    public List getUpgradeSql(int fromVersion, int toVersion) {
        List list = new ArrayList();
        // e.g. from 5 to 8 collects versions 6, 7 and 8 in ascending order, skipping versions with
        // no statements; if toVersion is not above fromVersion the list is empty.
        for (int i = fromVersion + 1; i <= toVersion; i++) {
            List version = (List) statementsByVersion.get(i);
            if (version != null) {
                list.addAll(version);
            }
        }
        return list;
    }

    /**
     * 表创建脚本
     */
    @Override
    public List getCreateSql() {
        // Returns the internal list itself, so a caller that changes it changes the script.
        return statements;
    }

    void addStatement(String stat) {
        statements.add(stat);
    }

    void addStatementForVersion(String stat, int version) {
        statementsForVersion(version).add(stat);
    }
}
