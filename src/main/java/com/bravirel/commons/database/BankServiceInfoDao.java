/*
 * Keeps at most one contact record per bank in its own table, keyed by bank_id. saveContact writes
 * the text fields with putEncodedString and saves with replace, so saving for a bank_id that
 * exists overwrites its row; readContact reads them back through getStringValue on a ColumnCursor.
 * findByBankId returns the row for an id, or null when none exists.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.bill.ContactInfo;

public class BankServiceInfoDao
        extends EntityDao {
    /**
     * IF NOT EXISTS makes the create statement harmless on a table that already exists, and
     * bank_id INTEGER PRIMARY KEY allows one row per bank.
     */
    static final TableDefinition table = new StaticTableDefinition("rong360_credit_manager_bank_service_info",
            "CREATE TABLE IF NOT EXISTS rong360_credit_manager_bank_service_info (bank_id INTEGER PRIMARY KEY, card_number TEXT, card_number_last_four TEXT, password TEXT, email TEXT, personal_id TEXT); ",
            "do_not_update");

    public BankServiceInfoDao(Context context) {
        super(context);
    }

    public ContactInfo findByBankId(int bankId) {
        // bank_id is the primary key, so the query yields at most one row and moveToNext decides
        // between a contact and null.
        Cursor cursor = this.database.getReadableDatabase().query(this.getName(), null, "bank_id=" + bankId, (String[]) null, (String) null, (String) null, (String) null);

        try {
            if (cursor.moveToNext()) {
                return (ContactInfo) this.readEntity(cursor);
            } else {
                return null;
            }
        } finally {
            this.closeCursor(cursor);
        }
    }

    /**
     * saveContact must use the same mapping.
     */
    protected ContactInfo readContact(ColumnCursor cursor) {
        ContactInfo contact;
        (contact = new ContactInfo()).setBankId(cursor.getInt(cursor.getColumnIndexOrThrow("bank_id")));
        contact.setCardNumber(cursor.getStringValue("card_number"));
        contact.setLastFour(cursor.getStringValue("card_number_last_four"));
        contact.setPassword(cursor.getStringValue("password"));
        contact.setPersonalId(cursor.getStringValue("personal_id"));
        contact.setEmail(cursor.getStringValue("email"));
        return contact;
    }

    protected boolean saveContact(ContactInfo contact, SQLiteDatabase db) {
        ContentValuesBuilder builder = new ContentValuesBuilder();
        builder.putInteger("bank_id", contact.getBankId());
        builder.putEncodedString("card_number", contact.getCardNumber());
        builder.putEncodedString("card_number_last_four", contact.getLastFour());
        builder.putEncodedString("password", contact.getPassword());
        builder.putEncodedString("personal_id", contact.getPersonalId());
        builder.putEncodedString("email", contact.getEmail());
        // replace deletes any row with the same bank_id before inserting, and returns -1 only on
        // error, which becomes false.
        return db.replace(this.getName(), null, builder.getValues()) != -1L;
    }

    @Override
    protected boolean saveEntity(Object entity, SQLiteDatabase db) {
        return this.saveContact((ContactInfo) entity, db);
    }

    @Override
    protected ContactInfo mapRow(ColumnCursor cursor) {
        return this.readContact(cursor);
    }

    @Override
    protected TableDefinition getDefinition() {
        return table;
    }
}
