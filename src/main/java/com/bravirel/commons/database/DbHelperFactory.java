/*
 * Supplies subclasses with a database helper: openStore returns getStore's result, which is
 * DataDbHelper.getInstance for the given context.
 */
package com.bravirel.commons.database;

import android.content.Context;

abstract class DbHelperFactory extends BaseDao {
    DbHelperFactory(Context context) {
        super(context);
    }

    protected TableDbHelper openStore(Context context) {
        return getStore(context);
    }

    protected DataDbHelper getStore(Context context) {
        return DataDbHelper.getInstance(context);
    }
}
