/*
 * Keeps SMS records of bills not yet parsed, one row per sms_id, and maps them to SegmentRecord.
 * Saves use replace, so saving an sms_id that exists overwrites its row; queryByCardId lists a
 * card's records with the latest statement date first, and deleteBySmsId removes one record.
 */
package com.bravirel.commons.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.bill.SegmentRecord;

import java.util.List;

public class UnparsedBillSmsDao
        extends DbHelperFactory {
    static final SqlScript table;


    static {
        table = new SqlScript("unparsed_bill_list_sms");
        // The same IF NOT EXISTS statement serves new installs and the version-8 upgrade, so a
        // database from before version 8 gains the table and one that has it is left as is.
        table.addStatement("CREATE TABLE IF NOT EXISTS unparsed_bill_list_sms (sms_id INTEGER PRIMARY KEY, templateId INTEGER, bank_id INTEGER, card_id TEXT, amount INTEGER DEFAULT 0, statement_end_date LONG);");
        table.addStatementForVersion("CREATE TABLE IF NOT EXISTS unparsed_bill_list_sms (sms_id INTEGER PRIMARY KEY, templateId INTEGER, bank_id INTEGER, card_id TEXT, amount INTEGER DEFAULT 0, statement_end_date LONG);", 8);
    }

    public UnparsedBillSmsDao(Context context) {
        super(context);
    }

    /**
     * statement_end_date is the timestamp. Keep it mirrored with saveRecord.
     */
    protected SegmentRecord readRecord(Cursor cursor) {
        SegmentRecord record = new SegmentRecord();
        record.setSmsId(cursor.getInt(cursor.getColumnIndexOrThrow("sms_id")));
        record.setTemplateId(cursor.getInt(cursor.getColumnIndexOrThrow("templateId")));
        record.setBankId(cursor.getInt(cursor.getColumnIndexOrThrow("bank_id")));
        record.setCardId(cursor.getString(cursor.getColumnIndexOrThrow("card_id")));
        record.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("statement_end_date")));
        record.setAmount(cursor.getInt(cursor.getColumnIndexOrThrow("amount")));
        return record;
    }

    public boolean deleteBySmsId(int smsId) {
        // delete returns the number of rows removed, so the result is true only when the sms_id
        // existed.
        return getWritableDb().delete(getName(), "sms_id=" + smsId, null) > 0;
    }

    protected boolean saveRecord(SegmentRecord record, SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put("sms_id", record.getSmsId());
        values.put("templateId", record.getTemplateId());
        values.put("bank_id", record.getBankId());
        values.put("card_id", record.getCardId());
        values.put("statement_end_date", record.getTimestamp());
        values.put("amount", record.getAmount());
        // replace returns -1 on error, which becomes false.
        return database.replace(getName(), null, values) != -1L;
    }

    @Override
    protected boolean saveEntity(Object object, SQLiteDatabase database) {
        return saveRecord((SegmentRecord) object, database);
    }

    @Override
    protected Object readEntity(Cursor cursor) {
        return readRecord(cursor);
    }

    public List queryByCardId(String cardId) {
        // card_id is bound as an argument and matched literally; a null cardId cannot be bound and
        // makes the query throw IllegalArgumentException.
        Cursor cursor = this.getReadableDb().query(this.getName(), null, "card_id=?", new String[]{cardId}, null, null, "statement_end_date DESC");
        try {
            List records = this.readList(cursor);
            return records;
        } finally {
            this.closeCursor(cursor);
        }
    }

    @Override
    protected TableDefinition getDefinition() {
        return table;
    }
}
