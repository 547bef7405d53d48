/*
 * Maps rows of the sms_template table to Template objects and back, through the readEntity and
 * saveEntity overrides. The constructor calls CryptoUtils.getFixedEncryptor before any row is
 * read, and readSmsTemplate decrypts the expression column with the fixed key. saveSmsTemplate
 * writes every field straight from the model. getMaxVersion and getAll mirror the ones in
 * SmsNumberDao.
 */
package com.bravirel.commons.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.bill.Template;
import com.bravirel.commons.util.CryptoUtils;

import java.util.List;

/**
 * Maps sms_template rows to Template. The expression column is passed through
 * CryptoUtils.decryptWithFixedKey on read.
 */
public class SmsTemplateDao extends BaseDao {

	public static final StaticTableDefinition TABLE = new StaticTableDefinition("sms_template", "sql_dont_need_create", "do_not_update");
   
	public SmsTemplateDao(Context context) {
		super(context);
		// Its return value is discarded; the call runs once for each DAO built, and always before
		// readSmsTemplate can run.
		CryptoUtils.getFixedEncryptor(context);
	}

	@Override
	protected TableDbHelper getStore(Context context) {
		return TemplateDatabase.open(context, true);
	}
	protected Template readSmsTemplate(Cursor cursor) {
		Template sms = new Template();
		sms.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		// Only the expression column passes through CryptoUtils; every other column is read as
		// stored.
		sms.setExpression(CryptoUtils.decryptWithFixedKey(cursor.getString(cursor.getColumnIndexOrThrow("expression"))));
		sms.setType(cursor.getInt(cursor.getColumnIndexOrThrow("template_type")));
		sms.setBankId(cursor.getInt(cursor.getColumnIndexOrThrow("bank_id")));
		sms.setCardType(cursor.getInt(cursor.getColumnIndexOrThrow("card_type")));
		sms.setPriority(cursor.getInt(cursor.getColumnIndexOrThrow("priority")));
		sms.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
		sms.setVersion(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
		return sms;
	}

	protected boolean saveSmsTemplate(Template model, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("_id", model.getId());
		// Writes the model's expression unchanged, with no CryptoUtils call on this path.
		values.put("expression", model.getExpression());
		values.put("template_type", model.getType());
		values.put("bank_id", model.getBankId());
		values.put("card_type", model.getCardType());
		values.put("priority", model.getPriority());
		values.put("status", model.getStatus());
		values.put("version", model.getVersion());
		// Same replace rule as in SmsNumberDao: a row that clashes on a unique key is replaced,
		// and -1 means the write failed.
		return db.replace(this.getTableName(), null, values) != -1L;
	}

	@Override
	protected boolean saveEntity(Object model, SQLiteDatabase db) {
		return saveSmsTemplate((Template) model, db);
	}

	@Override
	protected Object readEntity(Cursor cursor) {
		return readSmsTemplate(cursor);
	}
	
	public int getMaxVersion() {
		SQLiteDatabase db = getReadableDb();
		Cursor cursor = db.query(getTableName(), new String[] { "MAX(version)" }, null, null, null, null, null);
		
		try {
			// An empty table still yields one NULL row, so the 0 below covers only a null cursor
			// or no row.
			if (cursor != null && cursor.moveToNext()) {
				return cursor.getInt(0);
			}
		} finally {
			closeCursor(cursor);
		}
		return 0;
	}

	public List getAll() {
		return queryOrdered((String) null);
	}


	@Override
	protected TableDefinition getDefinition() {
		return TABLE;
	}
}
