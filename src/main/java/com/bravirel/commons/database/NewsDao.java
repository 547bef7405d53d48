/*
 * Keeps a small, bounded set of news items (PromotionInfo) in the news table, keyed by _id.
 * saveEntity leads to saveNews, which first drops the oldest dated rows once the table holds more
 * than ten, then inserts while ignoring an _id that already exists. Rows are read through
 * readEntity, which is overridden to take a plain Cursor and map it with readNews. The is_fav
 * column is changed only by setFavorite. saveNews, getNewsByDate and getLatestNewsBefore
 * synchronize on the same instance monitor.
 */
package com.bravirel.commons.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.bill.PromotionInfo;

public class NewsDao extends DbHelperFactory {

	static final SqlScript newsTable = new SqlScript("news");
	static {
		newsTable
				.addStatement("CREATE TABLE IF NOT EXISTS news (_id INTEGER PRIMARY KEY, author TEXT, fav_num INTEGER DEFAULT 0, is_fav INTEGER DEFAULT 0, title TEXT, body TEXT, pre_date LONG DEFAULT 0, date LONG);");
		// The version 5 statement repeats the CREATE, and IF NOT EXISTS makes it do nothing when
		// the table is already there.
		newsTable
				.addStatementForVersion(
						"CREATE TABLE IF NOT EXISTS news (_id INTEGER PRIMARY KEY, author TEXT, fav_num INTEGER DEFAULT 0, is_fav INTEGER DEFAULT 0, title TEXT, body TEXT, pre_date LONG DEFAULT 0, date LONG);",
						5);
	}


	public NewsDao(Context context) {
		super(context);
	}

	@Override
	protected TableDefinition getDefinition() {
		return newsTable;
	}

	@Override
	protected boolean saveEntity(Object item, SQLiteDatabase db) {
		return saveNews((PromotionInfo) item, db);
	}

	/**
	 * Finds the smallest date and deletes every row carrying it, so rows sharing that date are
	 * removed together. Returns true if anything was deleted.
	 */
	private boolean removeOldestNews(SQLiteDatabase db) {
		final Cursor cursor = db.query(getName(), new String[] { "MIN(date)" },
				null, null, null, null, null);
		try {
			if (cursor != null && cursor.moveToNext()) {
				long smallest = cursor.getLong(0);
				// The date goes into the selection as a number read from the database itself.
				int r = db.delete(getName(), "date=" + smallest, null);
				return r > 0;
			}
		} finally {
			closeCursor(cursor);
		}
		return false;
	}

	public PromotionInfo getNewsById(int id) {
		final Cursor cursor = this.getReadableDb().query(getName(), null, "_id="+id,
				null, null, null, null);
		try {
			if (cursor != null && cursor.moveToNext()) {
				return readNews(cursor);
			}
		} finally {
			this.closeCursor(cursor);
		}
		return null;
	}

	public synchronized PromotionInfo getNewsByDate(long date) {
		final Cursor cursor = this.getReadableDb().query(getName(), null, "date=" + date,
				null, null, null, null);
		try {
			if (cursor != null && cursor.moveToNext()) {
				return readNews(cursor);
			}
		} finally {
			this.closeCursor(cursor);
		}
		return null;
	}

	public synchronized PromotionInfo getLatestNewsBefore(long date) {
		final Cursor cursor = this.getReadableDb().query(getName(), null, "date<" + date,
				null, null, null, "date DESC", "1");
		try {
			if (cursor != null && cursor.moveToNext()) {
				return readNews(cursor);
			}
		} finally {
			this.closeCursor(cursor);
		}
		return null;
	}

	@Override
	protected Object readEntity(Cursor cursor) {
		return readNews(cursor);
	}

	protected PromotionInfo readNews(Cursor cursor) {
		PromotionInfo info = new PromotionInfo();
		info.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		info.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("author")));
		info.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
		info.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
		info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
		info.setPreviousDate(cursor.getLong(cursor.getColumnIndexOrThrow("pre_date")));
		info.setLikeCount(cursor.getInt(cursor.getColumnIndexOrThrow("fav_num")));
		info.setLiked(cursor.getInt(cursor.getColumnIndexOrThrow("is_fav")) != 0);
		return info;
	}

	protected synchronized boolean saveNews(PromotionInfo news, SQLiteDatabase db) {
		// With countRows() at 11, the oldest date is removed first and the insert brings the count
		// back to 11. With unique dates, the table therefore stays at 11 rows after a save.
		if(countRows() > 10) {
			boolean b = this.removeOldestNews(db);
			logger.debug("remove item!:" + b);
		}
		final ContentValues values = new ContentValues();
		// is_fav is not put here, so a new row starts at its default 0.
		values.put("_id", news.getId());
		values.put("author", news.getAuthor());
		values.put("title", news.getTitle());
		values.put("body", news.getBody());
		values.put("pre_date", news.getPreviousDate());
		values.put("fav_num", news.getLikeCount());
		values.put("date", news.getDate());
		// CONFLICT_IGNORE leaves an existing row with the same _id unchanged, including its
		// is_fav. The insert returns -1 in that case, so this method returns false.
		return db.insertWithOnConflict(getName(), null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	public boolean setFavorite(int id, boolean fav) {
		SQLiteDatabase db = this.getWritableDb();
		ContentValues values = new ContentValues();
		values.put("is_fav", fav ? 1 : 0);
		// Only is_fav of the matching _id changes; true if a row was updated.
		return db.update(getName(), values, "_id="+id, null) > 0;
	}

}
