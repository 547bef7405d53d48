/*
 * Wraps the system SMS content provider to read the inbox, insert a message and mark messages
 * read. Every method turns a SecurityException, raised when the SMS permission is missing, into
 * the checked SmsAccessException. getLatestDate and getSmsSince compare on the same date column,
 * so a value from the first can serve as the lower bound for the second. Reads go to the inbox
 * URI, while the insert and the update go to the base URI.
 */
package com.bravirel.commons.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bravirel.commons.bill.BillSms;
import com.bravirel.commons.bill.SmsItem;
import com.bravirel.commons.exception.SmsAccessException;

import java.util.ArrayList;
import java.util.List;

public class SmsProvider {

	private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
	private static final Uri BASE_URI = Uri.parse("content://sms/");
	private static final String[] PROJECTION = { "_id", "address", "date", "protocol", "read", "status", "type", "body", "service_center" };
	private Context context;

	public SmsProvider(Context paramContext) {
		// Keeps the application context, so holding this object does not keep an Activity alive.
		this.context = paramContext.getApplicationContext();
	}

	public long getLatestDate() throws SmsAccessException {
		Cursor cursor = null;
		try {
			ContentResolver localContentResolver = this.context.getContentResolver();
			String[] projection = { "MAX(date)" };

			cursor = localContentResolver.query(INBOX_URI, projection, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				return cursor.getLong(0);
			}
		} catch (SecurityException e) {
			throw new SmsAccessException(e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Reached only when the query returns no cursor or no row.
		return 0;
	}

	public List getSmsSince(long date) throws SmsAccessException {
		Cursor cursor = null;
		try {
			// The bound is a long, so it needs no quoting, and the comparison is strict: with date
			// 1000, a message at 1000 is skipped and one at 1001 is returned.
			String filter = "date>" + date;
			String[] projection = { "body", "date", "address", "read" };
			// Rows come back in ascending date order, and the getters below use indexes 0 to 3,
			// which follow the order of the projection.
			cursor = this.context.getContentResolver().query(INBOX_URI, projection, filter, null, "date");
			if (cursor != null && cursor.getCount() > 0) {
				List result = new ArrayList();
				while (cursor.moveToNext()) {
					SmsItem item = new SmsItem();
					item.setBody(cursor.getString(0));
					item.setDate(cursor.getLong(1));
					item.setAddress(cursor.getString(2));
					// The read column is an integer, and any nonzero value counts as read.
					item.setRead(cursor.getInt(3) != 0);
					result.add(item);
				}
				return result;
			}
		} catch (SecurityException exception) {
			throw new SmsAccessException(exception);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// An empty result gives null, not an empty list, so callers must check for null.
		return null;
	}

	public boolean insertSms(SmsItem item) throws SmsAccessException {
		try {
			ContentValues values = new ContentValues();
			values.put("address", item.getAddress());
			values.put("date", item.getDate());
			values.put("protocol", 0);
			// The message is stored already read, and type 1 is the inbox message type in
			// Android's SMS provider.
			values.put("read", 1);
			values.put("status", 0);
			values.put("type", 1);
			values.put("body", item.getBody());
			Uri result = context.getContentResolver().insert(BASE_URI, values);
			// insert returns a null Uri when no row was created.
			return result != null;
		} catch (SecurityException exception) {
			throw new SmsAccessException(exception);
		}
	}

	public boolean markAsRead(BillSms sms) throws SmsAccessException {
		try {
			ContentValues values = new ContentValues();
			values.put("read", Integer.valueOf(1));

			// the sender address is bound as an argument, not spliced into the SQL
			String selection = "address like ? AND date=" + sms.getDate();
			// The leading % lets a stored address with any prefix match, so a stored "+8612345"
			// matches "12345"; % or _ inside the address also act as wildcards, and the date has
			// to match exactly.
			String[] selectionArgs = { "%" + sms.getAddress() };
			int result = this.context.getContentResolver().update(BASE_URI, values, selection, selectionArgs);
			return result > 0;
		} catch (SecurityException e) {
			throw new SmsAccessException(e);
		}
	}
}
