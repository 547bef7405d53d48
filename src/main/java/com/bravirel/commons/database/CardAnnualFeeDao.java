/*
 * Keeps one annual-fee entry per card in the card_annual_fee table, keyed by card_id, and maps
 * each row to a RepaymentRecord. Saving goes through saveEntity into saveFee, which replaces any
 * existing row with the same card_id. readEntity and findByCardId both map rows with readRow, and
 * entries can be deleted or disabled by card id.
 */
package com.bravirel.commons.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.bill.RepaymentRecord;

public class CardAnnualFeeDao extends DbHelperFactory{

    public CardAnnualFeeDao(Context context) {
        super(context);
    }
    /**
     * The column-to-field mapping is crossed: card_id fills the card name, amount the fee, count
     * the amount and period the repay time. saveFee writes them back the same way, so a saved
     * record reads back with the same values.
     */
    protected RepaymentRecord readRow(Cursor cursor) {
        RepaymentRecord record = new RepaymentRecord();
        record.setCardName(cursor.getString(cursor.getColumnIndexOrThrow("card_id")));
        record.setFee(cursor.getInt(cursor.getColumnIndexOrThrow("amount")));
        record.setAmount(cursor.getInt(cursor.getColumnIndexOrThrow("count")));
        record.setRepayTime(cursor.getLong(cursor.getColumnIndexOrThrow("period")));
        record.setDone(cursor.getInt(cursor.getColumnIndexOrThrow("enabled")) != 0);
        return record;
    }

    @Override
    protected boolean saveEntity(Object data, SQLiteDatabase database) {
        return saveFee((RepaymentRecord) data, database);
    }

    protected boolean saveFee(RepaymentRecord record, SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put("card_id", record.getCardName());
        values.put("period", record.getRepayTime());
        values.put("count", record.getAmount());
        values.put("amount", record.getFee());
        values.put("enabled", record.isDone() ? 1 : 0);
        // replace removes any row with the same card_id primary key before inserting, so saving
        // twice for one card keeps a single row. Returns false only when replace reports -1.
        return database.replace(getTableName(), null, values) != -1;
    }

    @Override
    protected TableDefinition getDefinition() {
        return CardAnnualFeeDao.table;
    }

    static final SqlScript table = new SqlScript("card_annual_fee");
    static {
        table.addStatement("CREATE TABLE IF NOT EXISTS card_annual_fee (" +
                "card_id TEXT PRIMARY KEY, " +
                "period LONG DEFAULT 0, " +
                "count INTEGER DEFAULT 0, " +
                "enabled INTEGER DEFAULT 0, " +
                "amount INTEGER DEFAULT 0);");
        // Registers the same CREATE statement for version 3.
        table.addStatementForVersion("CREATE TABLE IF NOT EXISTS card_annual_fee (" +
                "card_id TEXT PRIMARY KEY, " +
                "period LONG DEFAULT 0, " +
                "count INTEGER DEFAULT 0, " +
                "enabled INTEGER DEFAULT 0, " +
                "amount INTEGER DEFAULT 0);", 3);

    }

    @Override
    protected Object readEntity(Cursor cursor) {
        return readRow(cursor);
    }
    public boolean deleteByCardId(String cardId) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(getTableName(), "card_id=?", new String[]{cardId}) > 0;
    }
    public boolean disableByCardId(String cardId) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("enabled", Integer.valueOf(0));
        // Returns true only if a row for this card exists. The row stays in the table with enabled
        // set to 0, which readRow turns into done being false.
        return database.update(getTableName(), values, "card_id=?", new String[]{cardId}) > 0;
    }
    public RepaymentRecord findByCardId(String cardId) {
        SQLiteDatabase database = this.database.getReadableDatabase();
        // card_id is bound as an argument. Since it is the primary key, at most one row matches,
        // and null is returned when none does.
        Cursor cursor = database.query(getTableName(), null, "card_id=?", new String[]{cardId}, null, null, null);
        try {
            if (cursor != null)
                if (cursor.moveToNext()) {
                    return readRow(cursor);
                }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

}
