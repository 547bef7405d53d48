package com.bravirel.commons.stats;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recorded event: a name, an optional type (1 new card, 2 new bill list) and its params.
 */
public class StatEvent {
	String name;
	int type;
	long timeStamp;
	/**
	 * The row id in EventStore; 0 until the event is saved.
	 */
	long eventId;
	JSONObject values = new JSONObject();

	public StatEvent(String name) {
		this(name, 0);
	}

	public StatEvent(String name, int type) {
		this.name = name;
		this.type = type;
		this.timeStamp = System.currentTimeMillis();
	}

	public void putString(String key, String value) {
		try {
			values.put(key, value);
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	public void putInt(String key, int value) {
		try {
			values.put(key, value);
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	public void putLong(String key, long value) {
		try {
			values.put(key, value);
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	public int getType() {
		return type;
	}

	public String getString(String key) {
		return values.optString(key, null);
	}

	public int getInt(String key) {
		return values.optInt(key);
	}

	/**
	 * Also reads values stored with putInt.
	 */
	public long getLong(String key) {
		return values.optLong(key);
	}

	public boolean hasValue(String key) {
		return values.has(key);
	}

	/** 保存事件，等待上传 */
	public void track(Context context) {
		StatTracker.getInstance(context).track(this);
	}
}
