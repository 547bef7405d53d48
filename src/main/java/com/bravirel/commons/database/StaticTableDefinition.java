/*
 * Fixed TableDefinition holding exactly one create statement and one upgrade statement in
 * immutable single-element lists. getUpgradeSql ignores both version numbers, so every upgrade
 * gets the same statement, which TableDbHelper may treat as a marker such as do_not_update or
 * drop_table.
 */
package com.bravirel.commons.database;

import java.util.Collections;
import java.util.List;

class StaticTableDefinition implements TableDefinition {
    private final String name;
    private final List createSql;
    private final List upgradeSql;

    StaticTableDefinition(String name, String createSql, String updateSql) {
        this.name = name;
        this.createSql = Collections.singletonList(createSql);
        upgradeSql = Collections.singletonList(updateSql);
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public List getUpgradeSql(int oldVersion, int newVersion) {
        return upgradeSql;
    }

    @Override
    public List getCreateSql() {
        return createSql;
    }

}
