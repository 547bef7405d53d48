package com.bravirel.commons.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.bill.ContactInfo;

public class BankServiceInfoDao
        extends EntityDao {
    /**
     * bank_id is the primary key, so there is one row per bank.
     */
    static final TableDefinition table = new StaticTableDefinition("rong360_credit_manager_bank_service_info",
            "CREATE TABLE IF NOT EXISTS rong360_credit_manager_bank_service_info (bank_id INTEGER PRIMARY KEY, card_number TEXT, card_number_last_four TEXT, password TEXT, email TEXT, personal_id TEXT); ",
            "do_not_update");

    public BankServiceInfoDao(Context context) {
        super(context);
    }

    public ContactInfo findByBankId(int bankId) {
        Cursor cursor = this.database.getReadableDatabase().query(this.getName(), null, "bank_id=" + bankId, (String[]) null, (String) null, (String) null, (String) null);

        try {
            // Only the first row is used; null when the bank has no row.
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
     * Fields do not match column names: card_number→address, card_number_last_four→phone,
     * password→email, personal_id→title, email→website. saveContact must use the same mapping.
     */
    protected ContactInfo readContact(ColumnCursor cursor) {
        ContactInfo contact;
        (contact = new ContactInfo()).setCode(cursor.getInt(cursor.getColumnIndexOrThrow("bank_id")));
        // Read with getStringValue to pair with putEncodedString in saveContact. Change both
        // together.
        contact.setAddress(cursor.getStringValue("card_number"));
        contact.setPhone(cursor.getStringValue("card_number_last_four"));
        contact.setEmail(cursor.getStringValue("password"));
        contact.setTitle(cursor.getStringValue("personal_id"));
        contact.setWebsite(cursor.getStringValue("email"));
        return contact;
    }

    protected boolean saveContact(ContactInfo contact, SQLiteDatabase db) {
        ContentValuesBuilder builder = new ContentValuesBuilder();
        builder.putInteger("bank_id", contact.getCode());
        builder.putEncodedString("card_number", contact.getAddress());
        builder.putEncodedString("card_number_last_four", contact.getPhone());
        builder.putEncodedString("password", contact.getEmail());
        builder.putEncodedString("personal_id", contact.getTitle());
        builder.putEncodedString("email", contact.getWebsite());
        // Replace on bank_id overwrites the bank's earlier row. -1 means failure.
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
