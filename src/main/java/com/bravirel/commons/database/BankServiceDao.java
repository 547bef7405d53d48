/*
 * Loads the service texts of one bank from the BankService table and has ResponseParser turn them
 * into an ItemGroup. The row hooks readItem and saveItem return null and false, so saveEntity
 * writes nothing and readEntity yields null.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.bill.BaseItem;
import com.bravirel.commons.bill.ItemGroup;
import com.bravirel.commons.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BankServiceDao
        extends DbHelperFactory {

    static final TableDefinition table;

    static {
        table = new StaticTableDefinition("BankService", "sql_dont_need_create", "do_not_update");
    }

    public BankServiceDao(Context context) {
        super(context);
    }

    public ItemGroup findServiceByBankId(int bankId) {
        // Collects service_content from every row of the bank in query order; a null cursor leaves
        // the list empty, and parseMessages still receives that empty list.
        Cursor cursor = database.getReadableDatabase().query("BankService", null, "bank_id=" + bankId, null, null, null, null);
        List list = new ArrayList();
        try {
            while (cursor != null && cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndexOrThrow("service_content")));
            }
        } finally {
            closeCursor(cursor);
        }
        ItemGroup group = null;
        // A JSONException is logged and null is returned, so callers must handle a null group.
        try {
            group = ResponseParser.parseMessages(bankId, list);
        } catch (JSONException e) {
            logger.error(e);
        }
        return group;
    }

    @Deprecated
    protected BaseItem readItem(Cursor cursor) {
        return null;
    }

    @Deprecated
    protected boolean saveItem(BaseItem item, SQLiteDatabase database) {
        return false;
    }

    @Override
    protected boolean saveEntity(Object object, SQLiteDatabase database) {
        return this.saveItem((BaseItem) object, database);
    }

    @Override
    protected Object readEntity(Cursor cursor) {
        return readItem(cursor);
    }

    @Override
    protected TableDefinition getDefinition() {
        return table;
    }
}
