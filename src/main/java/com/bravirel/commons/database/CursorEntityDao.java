/*
 * Turns query cursors into entity objects for subclasses: each row is wrapped in a ColumnCursor
 * and passed to mapRow. The constructor prepares CryptoUtils with the context before any row is
 * read.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.Cursor;

import com.bravirel.commons.util.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

abstract class CursorEntityDao extends BaseDao {

    CursorEntityDao(Context context) {
        super(context);
        // CryptoUtils gets the context before any row is read, because ColumnCursor parses values
        // through it.
        CryptoUtils.getContextEncryptor(context);
    }

    /**
     * 读取一行记录封装为实体对象
     */
    @Override
    protected final Object readEntity(Cursor origin) {
        return mapRow(new ColumnCursor(this, origin));
    }

    /**
     * 实体对象映射
     */
    protected abstract Object mapRow(ColumnCursor cursor);


    /**
     * Returns null, not an empty list, when origin is null or has no rows. A single ColumnCursor
     * wraps origin and reads whichever row origin has moved to.
     */
    @Override
    protected List readList(Cursor origin) {
        List result = null;
        if(origin != null && origin.getCount() >= 1) {
            result = new ArrayList();
            ColumnCursor cursor = new ColumnCursor(this, origin);
            while (origin.moveToNext()) {
                result.add(mapRow(cursor));
            }
        }
        return result;
    }
}
