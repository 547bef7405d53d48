package com.bravirel.commons.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.bravirel.commons.util.CryptoUtils;

public class ColumnCursor extends CursorWrapper {
    final CursorEntityDao owner;
    public ColumnCursor(CursorEntityDao owner, Cursor delegate) {
        super(delegate);
        this.owner = owner;
    }

    /**
     * Hands the column text to CryptoUtils.parseIntOrDefault, with defVal as the fallback.
     * getColumnIndexOrThrow throws IllegalArgumentException if the column is absent.
     */
    public int getIntValue(String columnName, int defVal) {
        return CryptoUtils.parseIntOrDefault(getString(getColumnIndexOrThrow(columnName)), defVal);
    }

    /**
     * Throws IllegalArgumentException if the column is absent. The raw text passes through
     * CryptoUtils.decrypt.
     */
    public String getStringValue(String columnName) {
        return CryptoUtils.decrypt(getString(getColumnIndexOrThrow(columnName)));
    }

    @Override
    protected void finalize() {
    }
}
