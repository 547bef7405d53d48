/*
 * Keeps StatEvents in the stat_event table until they are uploaded. saveRow writes the name, type
 * and time, with the params as JSON text, and copies the new row id into eventId. readRow rebuilds
 * an event from a row, id included. That id is what delete matches, so only events that came from
 * this store can be removed.
 */
package com.bravirel.commons.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores StatEvents until they are uploaded.
 */
class EventStore extends DbStore {
	static TableSchema schema = new EventTable();

	EventStore(Context context) {
		super(context);
	}

	@Override
	protected TableSchema getTable() {
		return schema;
	}

	/** 按保存顺序读取全部事件，没有时返回null */
	List listEvents() {
		return queryList("_id");
	}

	/**
	 * Removes the given saved events, each by its row id.
	 */
	void delete(List events) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// One transaction covers the whole list: if any delete throws, endTransaction runs without
		// the success mark and every row stays.
		db.beginTransaction();
		try {
			for (Iterator iterator = events.iterator(); iterator.hasNext();) {
				StatEvent event = (StatEvent) iterator.next();
				db.delete(getTableName(), "_id=?",
						new String[] { Long.toString(event.eventId) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	protected boolean saveRow(Object data, SQLiteDatabase db) {
		StatEvent event = (StatEvent) data;
		ContentValues values = new ContentValues();
		values.put("name", event.name);
		values.put("type", event.type);
		values.put("time_stamp", event.timeStamp);
		values.put("params", event.values.toString());
		long id = db.insert(getTableName(), null, values);
		// insert returns -1 when the row could not be written; eventId then stays 0.
		if (id == -1) {
			return false;
		}
		event.eventId = id;
		return true;
	}

	@Override
	protected Object readRow(Cursor c) {
		StatEvent event = new StatEvent(c.getString(c.getColumnIndex("name")),
				c.getInt(c.getColumnIndex("type")));
		event.eventId = c.getLong(c.getColumnIndex("_id"));
		event.timeStamp = c.getLong(c.getColumnIndex("time_stamp"));
		try {
			// Unparsable params leave the event with the empty JSONObject it was built with.
			event.values = new JSONObject(c.getString(c.getColumnIndex("params")));
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return event;
	}
}
