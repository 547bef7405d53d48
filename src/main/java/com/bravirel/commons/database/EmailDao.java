/*
 * Persists SmsRule objects in the email table, one row per name. Sender maps to name, pattern to
 * token (written encoded and read back with getStringValue), timestamp to last_imported, and type
 * to bill_count. Writes go through saveEntity to saveEmail, reads through readEntity to mapRow and
 * readEmail.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.bill.SmsRule;

import java.util.List;

public class EmailDao extends EntityDao {

	/**
	 * The table is created with all its columns in one statement and has no version upgrade
	 * statements.
	 */
	static final TableDefinition emailTable = new StaticTableDefinition(
			"email",
			"CREATE TABLE IF NOT EXISTS email (name TEXT PRIMARY KEY, last_imported LONG DEFAULT 0, bill_count INTEGER DEFAULT 0, token TEXT);",
			"do_not_update");

	public EmailDao(Context context) {
		super(context);
	}

	protected SmsRule readEmail(ColumnCursor cursor) {
		SmsRule email = new SmsRule();
		email.setSender(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		email.setPattern(cursor.getStringValue("token"));
		email.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("last_imported")));
		email.setType(cursor.getInt(cursor.getColumnIndexOrThrow("bill_count")));
		return email;
	}

	/**
	 * name is the primary key, so replace overwrites an existing row with the same sender instead
	 * of adding a duplicate. Returns false only when replace reports -1.
	 */
	protected boolean saveEmail(SmsRule email, SQLiteDatabase database) {
		ContentValuesBuilder cvb = new ContentValuesBuilder();
		cvb.putString("name", email.getSender());
		cvb.putEncodedString("token", email.getPattern());
		cvb.putLong("last_imported", email.getTimestamp());
		cvb.putInteger("bill_count", email.getType());
		return database.replace(getName(), null, cvb.getValues()) != -1;
	}

	@Override
	protected boolean saveEntity(Object item, SQLiteDatabase db) {
		return saveEmail((SmsRule) item, db);
	}

	public SmsRule getEmailByName(String name) {
		final Cursor c = database.getReadableDatabase().query(
				getName(), null, "name=?", new String[] {name}, null, null, null);
		try {
			if (c != null && c.moveToNext()) {
				return (SmsRule) readEntity(c);
			}
		} finally {
			closeCursor(c);
		}
		return null;
	}

	@Override
	protected Object mapRow(ColumnCursor c) {
		return readEmail(c);
	}

	public List listEmails() {
		// Most recently imported first.
		return queryOrdered("last_imported DESC");
	}

	public boolean deleteEmail(String name) {
		// Returns true when a row with that name was deleted.
		int c = database.getWritableDatabase().delete(getName(), "name=?", new String[] {name});
		return c > 0;
	}

	public SmsRule getFirstEmail() {
		// No ordering is given, so which row comes back first is up to SQLite; the result is null
		// when the table is empty.
		Cursor cursor = database.getReadableDatabase().query(getName(), null, null, null, null, null, null);
		try {
			if (cursor != null && cursor.moveToNext()) {
				return (SmsRule) readEntity(cursor);
			}
		} finally {
			closeCursor(cursor);
		}
		return null;
	}

	@Override
	protected TableDefinition getDefinition() {
		return emailTable;
	}
}
