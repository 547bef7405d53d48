/*
 * Stand-in for the phone's SMS store (content://sms): the messages come from the text file named by
 * the system property sms.file, one a line, "SENDER|yyyy-MM-dd HH:mm|BODY"; empty lines and lines
 * starting with # are skipped. The messages are unread inbox messages (type 1). Paths: sms/inbox
 * (type 1 only) and sms/; query, insert and update, with change notifications.
 */
package com.bravirel.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;

/**
 * Holds the messages in an in-memory SQLite table, so inserts and updates are lost when the
 * process ends, unlike the phone's store, which keeps them; the table also lacks columns the real
 * one has, such as thread_id and seen, so a projection naming them fails here.
 */
public class SmsInbox extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, date INTEGER,"
                + " protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER, type INTEGER DEFAULT 1, body TEXT,"
                + " service_center TEXT)");
        String file = System.getProperty("sms.file");
        if (file == null) {
            return true;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                String[] parts = line.split("\\|", 3);
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("address", parts[0].trim());
                values.put("date", format.parse(parts[1].trim()).getTime());
                values.put("body", parts[2].trim());
                db.insert("sms", null, values);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("sms.file " + file + ": " + e, e);
        }
        return true;
    }

    private static String select(Uri uri, String selection) {
        if (!"inbox".equals(uri.getLastPathSegment())) {
            return selection;
        }
        return selection == null ? "type=1" : "type=1 AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("sms", projection, select(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("sms", null, values);
        Uri row = Uri.withAppendedPath(Uri.parse("content://sms"), String.valueOf(id));
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update("sms", values, select(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports 0 rows, whereas the real SMS provider deletes the matching
        // messages.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
