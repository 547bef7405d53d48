package com.bravirel.commons.database;

import android.content.ContentValues;

import com.bravirel.commons.util.CryptoUtils;

/**
 * Fills one ContentValues in place. The encoded puts store CryptoUtils output rather than the raw value,
 * so readers of those columns must decode them.
 */
public class ContentValuesBuilder {

	private ContentValues values = new ContentValues();

	/**
	 * Returns the live instance, so later puts still show up in it.
	 */
	public ContentValues getValues() {
		return values;
	}

	public void putEncodedInt(String key, int value) {
		values.put(key, CryptoUtils.encryptInt(value));
	}

	/**
	 * A null value is stored as a SQL NULL, not skipped.
	 */
	public void putBoolean(String key, Boolean value) {
		values.put(key, value);
	}

	public void putInteger(String key, Integer value) {
		values.put(key, value);
	}

	public void putLong(String key, Long value) {
		values.put(key, value);
	}

	public void putEncodedString(String key, String value) {
		values.put(key, CryptoUtils.encrypt(value));
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return values.toString();
	}

	
}
