/*
 * Maps rows of the sms_number table to RangeItem objects and back, through the readEntity and
 * saveEntity overrides that BaseDao dispatches to. Reads and writes use the same column names,
 * with the name column carrying the bank code and the number column carrying the phone.
 * getMaxVersion reports the highest stored version, and getAll hands a null argument to
 * queryOrdered.
 */
package com.bravirel.commons.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.bill.RangeItem;

import java.util.List;

/**
 * Reads sms_number rows into RangeItem.
 */
public class SmsNumberDao extends BaseDao {
	public static final TableDefinition TABLE = new StaticTableDefinition("sms_number", "sql_dont_need_create", "do_not_update");
	    
	public SmsNumberDao(Context context) {
		super(context);
	}

	@Override
	protected TableDbHelper getStore(Context context) {
		// Uses the same TemplateDatabase store, opened with the same flag, as SmsTemplateDao.
		return TemplateDatabase.open(context, true);
	}
	
	protected RangeItem readSmsNumber(Cursor cursor) {
		RangeItem sms = new RangeItem();
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so any
		// cursor passed here must include all five columns.
		sms.setBankId(cursor.getInt(cursor.getColumnIndexOrThrow("bank_id")));
		sms.setBankCode(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		sms.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		sms.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("number")));
		sms.setVersion(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
		return sms;
	}

	protected boolean saveSmsNumber(RangeItem model, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("_id", model.getId());
		values.put("bank_id", model.getBankId());
		values.put("number", model.getPhone());
		values.put("name", model.getBankCode());
		values.put("version", model.getVersion());
		// replace inserts the row, or first deletes any row that clashes on a unique key, so
		// saving the same model twice leaves one row; -1 signals a failed write.
		return db.replace(this.getTableName(), null, values) != -1L;
	}

	@Override
	protected boolean saveEntity(Object model, SQLiteDatabase db) {
		return saveSmsNumber((RangeItem) model, db);
	}

	@Override
	protected Object readEntity(Cursor cursor) {
		return readSmsNumber(cursor);
	}
	
	public int getMaxVersion() {
		SQLiteDatabase db = getReadableDb();
		Cursor cursor = db.query(getTableName(), new String[] { "MAX(version)" }, null, null, null, null, null);
		
		try {
			// On an empty table MAX still yields one row whose value is NULL, so the 0 fallback
			// below covers only a null cursor or a missing row.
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
