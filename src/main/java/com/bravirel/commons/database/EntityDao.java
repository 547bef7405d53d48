/*
 * Base for the table DAOs here. openStore returns DataDbHelper.getInstance(context) through
 * getStore, which is final, so subclasses can only change openStore.
 */
package com.bravirel.commons.database;

import android.content.Context;

/**
 * DAO层实体类操作封装
 */
abstract class EntityDao extends CursorEntityDao {

    EntityDao(Context context) {
        super(context);
    }

    protected TableDbHelper openStore(Context context) {
        return getStore(context);
    }

    protected final DataDbHelper getStore(Context context) {
        return DataDbHelper.getInstance(context);
    }

}
