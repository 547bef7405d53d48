/*
 * Base for SQLite-backed stores that each own a StatDbHelper. Subclasses supply a TableSchema plus
 * row reading and writing, and this class forwards schema calls to that schema and runs the
 * queries, saves and counts. Call close when done, since it closes the helper and drops the
 * context.
 */
package com.bravirel.commons.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

abstract class DbStore implements TableSchema {
    protected StatDbHelper dbHelper;
    protected Context context;

    DbStore(Context context) {
        this.context = context;
        dbHelper = new StatDbHelper(context);
    }

    @Override
    public final String getUpgradeSql(int oldVersion, int newVersion) {
        return getTable().getUpgradeSql(oldVersion, newVersion);
    }

    protected List queryList(String condition) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The condition argument lands in the orderBy position of query, so it orders all rows
        // rather than filtering them.
        Cursor c = db.query(getTableName(),// table name
                null,// select all
                null,// parameter not needed here since we got no where
                // conditions
                null,// Where parameter, no parameter string，retrieve all data
                null, null, condition);

        if (c == null) {
            return null;
        }
        // An empty result yields null, not an empty list, so callers must check for null.
        if (c.getCount() < 1) {
            c.close();
            return null;
        }
        List ret = new ArrayList();
        while (c.moveToNext()) {
            ret.add(readRow(c));
        }
        c.close();
        return ret;
    }

    public final boolean save(Object data) {
        // Writes go through the writable database, and saveRow decides whether the save succeeded.
        return saveRow(data, dbHelper.getWritableDatabase());
    }

    protected abstract boolean saveRow(Object data, SQLiteDatabase db);

    @Override
    public final String getTableName() {
        return getTable().getTableName();
    }

    @Override
    public final String getCreateSql() {
        return getTable().getCreateSql();
    }

    public final int count2() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select count(*) from " + getTableName();
        SQLiteStatement statement = db.compileStatement(sql);
        // simpleQueryForLong returns the single count(*) value, and the cast to int truncates
        // counts above Integer.MAX_VALUE.
        long count = statement.simpleQueryForLong();
        statement.close();
        return (int) count;

    }

    protected abstract TableSchema getTable();

    protected abstract Object readRow(Cursor c);

    public void close() {
        dbHelper.close();
        context = null;
    }

}
