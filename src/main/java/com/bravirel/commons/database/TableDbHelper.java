/*
 * Base SQLiteOpenHelper that builds its schema from the TableDefinition list a subclass returns
 * from getTables. onCreate runs every create statement of every table. onUpgrade runs each table's
 * upgrade statements for the old and new version in list order, where certain marker strings skip
 * a step or drop and recreate the table. It also hands out the write half of a read-write lock
 * that DAOs hold around some writes.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravirel.commons.util.Logger;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

abstract class TableDbHelper extends SQLiteOpenHelper {

    protected TableDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    private static Logger logger = Logger.getInstance(TableDbHelper.class);
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    private void createTables(SQLiteDatabase db) {
        for(TableDefinition table: (List<TableDefinition>)getTables()) {
            createTable(db, table);
        }
    }

    private void createTable(SQLiteDatabase db, TableDefinition table) {
        for(String sql: (List<String>)table.getCreateSql()) {
            // This marker string is skipped rather than executed, so a definition can declare a
            // table that needs no creation.
            if("sql_dont_need_create".equals(sql)) {
                logger.debug("DONT_NEED_CREATE specified");
                continue;
            }
            db.execSQL(sql);
        }
    }

    protected abstract List getTables();

    public ReentrantReadWriteLock.WriteLock getWriteLock() {
        return writeLock;
    }

    @Override
    @Deprecated
    public synchronized void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        logger.debug("innerCreate");
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.debug("onUpgrade");
        for(TableDefinition table: (List<TableDefinition>)getTables()) {
            for(String sql: (List<String>)table.getUpgradeSql(oldVersion, newVersion)) {
                // do_not_update is skipped. drop_table discards the table and its rows and reruns
                // its create statements, including the sql_dont_need_create skip.
                if("do_not_update".equals(sql)) {
                    logger.debug("DO NOT UPDATE specified");
                    continue;
                }

                if("drop_table".equals(sql)) {
                    logger.debug("drop table and recreate ->" + table.getName());
                    db.execSQL("DROP TABLE IF EXISTS " + table.getName());
                    createTable(db, table);
                    continue;
                }

                db.execSQL(sql);
                logger.debug("upgrade table ->" + sql);
            }
        }
    }
}
