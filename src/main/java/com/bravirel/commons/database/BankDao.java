/*
 * Reads bank rows from the Bank table into CardInfo objects, with a static cache keyed by bank id
 * that every instance shares. findById checks the cache under the class lock, queries the table on
 * a miss and caches the row it read; findSupported and findAllOrdered return lists sorted by
 * order_index. The table's create list holds only the string sql_dont_need_create, and its
 * version-6 upgrade marks banks 5, 11 and 13 as supported.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.bravirel.commons.bill.CardInfo;

import java.util.List;

public class BankDao
        extends DbHelperFactory {
    static final SqlScript table;
    /** 按 bank_id 缓存已读取的银行 */
    static SparseArray cache;

    static {
        table = new SqlScript("Bank");
        table.addStatement("sql_dont_need_create");
        // Returned by getUpgradeSql for any range that crosses version 6, e.g. upgrading from 5 to
        // 7.
        table.addStatementForVersion("UPDATE Bank SET is_support=1 WHERE bank_id IN (5,11,13)", 6);
        cache = new SparseArray();
    }

    public BankDao(Context context) {
        super(context);
    }

    /**
     * The class lock covers only the cache, not the query, so concurrent misses on one id can each
     * query the table; the later put just replaces the earlier entry.
     */
    public CardInfo findById(int bankId) {
        synchronized (BankDao.class) {
            CardInfo bank = (CardInfo) cache.get(bankId);
            if (bank != null) {
                return bank;
            }
        }

        // bankId is an int, so the where clause is only a number, e.g. bank_id=11.
        Cursor cursor = database.getReadableDatabase().query(getName(), null, "bank_id=" + bankId, null, null, null, null);
        // Only the first matching row is read; a null cursor or no row returns null and caches
        // nothing, so the next call for that id queries again.
        if (cursor != null && cursor.moveToNext()) {
            try {

                CardInfo bank = readBank(cursor);
                if (bank != null) {
                    synchronized (BankDao.class) {
                        // Keyed by the id read from the row, which equals bankId because the where
                        // clause matched it.
                        cache.put(bank.getBankId(), bank); }
                }
                return bank;
            } finally {
                closeCursor(cursor);
            }
        } else {
            closeCursor(cursor);
            return null;
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, so the table
     * must have every column named here, spelled as written, including max_free_peirod.
     */
    protected CardInfo readBank(Cursor cursor) {
        CardInfo bank = new CardInfo();

        bank.setBankId(cursor.getInt(cursor.getColumnIndexOrThrow("bank_id")));
        bank.setBankName(cursor.getString(cursor.getColumnIndexOrThrow("bank_name")));
        bank.setSimpleName(cursor.getString(cursor.getColumnIndexOrThrow("simple_name")));
        bank.setFullName(cursor.getString(cursor.getColumnIndexOrThrow("full_name")));
        bank.setLogo(cursor.getString(cursor.getColumnIndexOrThrow("logo")));
        bank.setShortTel(cursor.getString(cursor.getColumnIndexOrThrow("short_tel")));
        bank.setLongTel(cursor.getString(cursor.getColumnIndexOrThrow("long_tel")));
        bank.setMaxFreePeriod(cursor.getInt(cursor.getColumnIndexOrThrow("max_free_peirod")));
        bank.setOrderIndex(cursor.getInt(cursor.getColumnIndexOrThrow("order_index")));
        bank.setPointMall(cursor.getString(cursor.getColumnIndexOrThrow("point_mall")));
        bank.setRepayTel(cursor.getString(cursor.getColumnIndexOrThrow("repay_tel")));
        // Any nonzero is_support counts as supported; the version-6 update writes 1.
        bank.setSupported(cursor.getInt(cursor.getColumnIndexOrThrow("is_support")) != 0);
        bank.setShortCode(cursor.getString(cursor.getColumnIndexOrThrow("short_code")));
        return bank;
    }

    protected boolean saveBank(CardInfo bank, SQLiteDatabase db) {
        return false;
    }

    @Override
    protected boolean saveEntity(Object entity, SQLiteDatabase db) {
        return this.saveBank((CardInfo) entity, db);
    }

    @Override
    protected CardInfo readEntity(Cursor cursor) {
        return this.readBank(cursor);
    }

    /**
     * Only rows whose is_support is exactly 1, in ascending order_index.
     */
    public List findSupported() {
        Cursor cursor = this.database.getReadableDatabase().query(this.getName(), null, "is_support=1", null, null, null, "order_index");
        try {
            List banks = this.readList(cursor);
            return banks;
        } finally {
            this.closeCursor(cursor);
        }
    }

    public List findAllOrdered() {
        return this.queryOrdered("order_index");
    }

    @Override
    protected TableDefinition getDefinition() {
        return table;
    }
}
