/*
 * Stores bank bill text messages in the bill_sms table and reads them back as BillSms objects.
 * Saving goes through saveEntity into saveSms, which looks for a matching recent message and
 * updates it, or else inserts a new row and copies the generated id back onto the passed object.
 * Queries filter by bank and message type. listSummaries groups rows per bank and pairs the unread
 * and total counts with that bank's newest message. Row mapping is done by readRow, which mapRow
 * also exposes to the base class.
 */
package com.bravirel.commons.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bravirel.commons.bill.BillPriority;
import com.bravirel.commons.bill.BillSms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillSmsDao extends EntityDao {
    public BillSmsDao(Context context) {
        super(context);
    }

    @Override
    protected boolean saveEntity(Object data, SQLiteDatabase database) {
        return saveSms((BillSms) data, database);
    }

    @Override
    protected TableDefinition getDefinition() {
        return BillSmsDao.table;
    }

    /**
     * Builds a BillSms from one row. body and extras are read with getStringValue, matching the
     * two columns saveSms writes with putEncodedString. The unread column is inverted: a stored 0
     * means the message is processed.
     */
    protected BillSms readRow(ColumnCursor cursor) {
        BillSms sms = new BillSms();
        sms.setSmsId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        sms.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
        sms.setBody(cursor.getStringValue("body"));
        sms.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        sms.setCardType(cursor.getInt(cursor.getColumnIndexOrThrow("card_type")));
        sms.setBankId(cursor.getInt(cursor.getColumnIndexOrThrow("bank_id")));
        sms.setTemplateId(cursor.getInt(cursor.getColumnIndexOrThrow("template_id")));
        sms.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
        sms.setExtras(cursor.getStringValue("extras"));
        sms.setProcessed(cursor.getInt(cursor.getColumnIndexOrThrow("unread")) == 0);
        return sms;
    }

    public BillSms findById(int id) {
        SQLiteDatabase database = this.database.getReadableDatabase();
        // The id is concatenated into the selection. Only the first matching row is mapped, and
        // null is returned when none matches.
        Cursor cursor = database.query(getTableName(), null, "_id=" + id, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToNext()) {
                return (BillSms) readEntity(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    public boolean deleteByBank(int bankId) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        // Returns true only if at least one row was removed.
        return database.delete(getTableName(), "bank_id=" + bankId, null) > 0;
    }

    public boolean deleteById(int id) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        // Returns true only if the row existed and was removed.
        return database.delete(getTableName(), "_id=" + id, null) > 0;
    }

    public List listAll() {
        return queryOrdered((String) null);
    }

    public List listSummaries(boolean ordered) {
        SQLiteDatabase database = this.database.getReadableDatabase();
        // Groups rows by bank_id. Because unread is only ever written as 1 or 0, SUM(unread) is
        // the unread count and COUNT(*) the total; a bank with three messages, two of them unread,
        // yields 2 and 3.
        Cursor tagCursor = database.query(getTableName(), new String[]{"SUM(unread)", "bank_id", "COUNT(*)"}, null, null, "bank_id", null, null);
        List results = new ArrayList<>();
        try {
            if (tagCursor != null)
                while (tagCursor.moveToNext()) {
                    int count = tagCursor.getInt(0);
                    int bankId = tagCursor.getInt(1);
                    int gather = tagCursor.getInt(2);

                    // Latest message of this bank
                    Cursor bodyCursor = database.query(getTableName(), new String[]{"date", "body"}, "bank_id=" + bankId, null, null, null, "date DESC", "1");
                    if (bodyCursor != null) {
                        ColumnCursor cc = new ColumnCursor(this,bodyCursor);
                        try {
                            if (cc.moveToNext()) {
                                // Column 0 is date, the first of the two requested columns.
                                long date = cc.getLong(0);
                                String body = cc.getStringValue("body");
                                BillPriority priority = new BillPriority();
                                priority.setBankId(bankId);
                                priority.setLatestBody(body);
                                priority.setLatestDate(date);
                                priority.setUnreadCount(count);
                                priority.setTotalCount(gather);
                                results.add(priority);
                            }
                        } finally {
                            closeCursor(bodyCursor);
                        }
                    }
                }
        } finally {
            closeCursor(tagCursor);
        }

        if (ordered) {
            // Sorting relies on BillPriority's natural ordering.
            Collections.sort(results);
        }

        return results;
    }

    public List listByBankAndTypes(int bankId, int... types) {
        // Joins the types into a comma list with a trailing comma, which the substring below
        // drops. Types 1 and 3 give "1,3" and the clause type IN (1,3).
        StringBuilder typeBuilder = new StringBuilder();
        for (int type : types) {
            typeBuilder.append(type);
            typeBuilder.append(',');
        }

        SQLiteDatabase database = this.database.getReadableDatabase();
        // Rows come back newest first.
        Cursor cursor = database.query(getTableName(), null, "bank_id=" + bankId + " AND type IN (" + typeBuilder.substring(0, typeBuilder.length() - 1) + ")", null, null, null, "date DESC");
        try {
            return readList(cursor);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Sets unread to 0 only on this bank's rows of the given types that are still unread. The
     * result compares the updated-row count with zero, so a call that matches no rows still
     * returns true.
     */
    public boolean markAsRead(int bankId, int... types) {
        StringBuilder builder = new StringBuilder();
        for (int type : types) {
            builder.append(type);
            builder.append(',');
        }
        SQLiteDatabase database = this.database.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("unread", Integer.valueOf(0));
        return database.update(getTableName(), values, "bank_id=" + bankId + " AND type IN (" + builder.substring(0, builder.length() - 1) + ") AND unread=1", null) >= 0;
    }

    public int countUnread(int bankId, int... types) {
        StringBuilder typeBuilder = new StringBuilder();
        for (int type : types) {
            typeBuilder.append(type);
            typeBuilder.append(',');
        }
        SQLiteDatabase database = this.database.getReadableDatabase();
        // Grouping by bank_id means a bank with no unread rows of these types yields no result
        // row, so the method falls through to return 0.
        Cursor cursor = database.query(getTableName(), new String[]{"COUNT(*)"}, "bank_id=" + bankId + " AND type IN (" + typeBuilder.substring(0, typeBuilder.length() - 1) + ") AND unread=1", null, "bank_id", null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    return cursor.getInt(0);
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * Returns true only when a new row was inserted. Overwriting an existing row, or a failed
     * insert, returns false; in both the insert and the update case the stored id is set on sms.
     */
    protected boolean saveSms(BillSms sms, SQLiteDatabase database) {
        boolean insert;
        int id;
        Cursor cursor;
        long date = sms.getDate();
        // A message from the same address and template within 5 seconds with the same body is a duplicate
        cursor = database.query(getTableName(), null, "address=? AND template_id=" + sms.getTemplateId() +
                " AND date>=" + (date - 5000) + " AND date<=" + (date + 5000), new String[]{sms.getAddress()}, null, null, null);
        try {
            boolean exists = false;
            id = -1;
            String body;
            // The window is 5 seconds either side of the message date, so a date of 20000 matches
            // rows dated 15000 to 25000. Within that window, only a non-empty, equal body makes a
            // row a duplicate.
            if (cursor != null && cursor.getCount() > 0) {
                ColumnCursor column = new ColumnCursor(this, cursor);
                while (column.moveToNext()) {
                    body = readRow(column).getBody();
                    if (TextUtils.isEmpty(body) || !body.equals(sms.getBody())) continue;
                    exists = true;
                    break;
                }
                if (exists) {
                    // The loop breaks with the cursor still on the matching row, so its _id is
                    // read here, before the finally block closes the cursor.
                    id = column.getInt(column.getColumnIndexOrThrow("_id"));
                    sms.setSmsId(id);
                }
            }
            insert = !exists;
        } finally {
            closeCursor(cursor);
        }

        // These columns are written on both insert and update. address, body, unread and
        // template_id are set only on insert, so an update keeps the stored unread flag.
        ContentValuesBuilder builder = new ContentValuesBuilder();
        builder.putInteger("type", sms.getType());
        builder.putLong("date", sms.getDate());
        builder.putInteger("bank_id", sms.getBankId());
        builder.putInteger("card_type", sms.getCardType());
        builder.putEncodedString("extras", sms.getExtras());

        if (insert) {
            builder.putString("address", sms.getAddress());
            builder.putEncodedString("body", sms.getBody());
            builder.putInteger("unread", sms.isProcessed() ? 0 : 1);
            builder.putInteger("template_id", sms.getTemplateId());
            // insert returns -1 on failure, in which case the method returns false.
            long rowId = database.insert(getTableName(), null, builder.getValues());
            if (rowId != -1) {
                // The _id is read back through rowid; in SQLite an INTEGER PRIMARY KEY column is
                // the same value as rowid.
                cursor = database.query(getTableName(), new String[]{"_id"}, "rowid=" + rowId, null, null, null, null);
                try {
                    if (cursor != null && cursor.moveToNext()) {
                        id = cursor.getInt(0);
                        sms.setSmsId(id);
                    }
                } finally {
                    closeCursor(cursor);
                }
                return true;
            }
        } else {
            // id holds the matched row's _id here, because insert is false only when a match was
            // found.
            database.update(getTableName(), builder.getValues(), "_id=" + id, null);
        }
        return false;
    }

    @Override
    protected Object mapRow(ColumnCursor cursor) {
        return readRow(cursor);
    }

    /**
     * Creation script for the table. The same CREATE statement is also registered for version 5
     * through addStatementForVersion.
     */
    static final SqlScript table = new SqlScript("bill_sms");

    static {
        table.addStatement("CREATE TABLE IF NOT EXISTS bill_sms (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "address TEXT, " +
                "body TEXT, " +
                "type INTEGER DEFAULT 0, " +
                "card_type INTEGER DEFAULT 0, " +
                "bank_id INTEGER, " +
                "template_id INTEGER, " +
                "date LONG default 0, " +
                "extras TEXT, " +
                "unread INTEGER DEFAULT 1);");
        {
            String script = "CREATE TABLE IF NOT EXISTS bill_sms (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "address TEXT, " +
                    "body TEXT, " +
                    "type INTEGER DEFAULT 0, " +
                    "card_type INTEGER DEFAULT 0, " +
                    "bank_id INTEGER, " +
                    "template_id INTEGER, " +
                    "date LONG default 0, " +
                    "extras TEXT, " +
                    "unread INTEGER DEFAULT 1);";
            table.addStatementForVersion(script, 5);
        }

    }
}
