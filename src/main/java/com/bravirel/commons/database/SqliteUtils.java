/*
 * Helpers for a database shipped as an asset: copyAssetToFile writes the asset, optionally passed
 * through StreamDecoder when compressed is true, to a file, and openDatabase opens that file
 * read-write.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bravirel.commons.util.StreamDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SqliteUtils {

    public static SQLiteDatabase openDatabase(String absolutePath) {
        try {
            // Without CREATE_IF_NECESSARY a missing file fails to open; that and any other
            // SQLiteException give null instead of an exception.
            return SQLiteDatabase.openDatabase(absolutePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException ignored){
        }
        return null;
    }

    public static void copyAssetToFile(Context context, File outputPath, String assetName, boolean compressed) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File parent = outputPath.getParentFile();

            // The result of mkdirs is ignored, so a directory that cannot be made shows up as an
            // exception from FileOutputStream.
            if (parent != null) {
                parent.mkdirs();
            }

            inputStream = new BufferedInputStream(compressed ? StreamDecoder.decode(context.getAssets().open(assetName))
                    : context.getAssets().open(assetName));
            outputStream = new BufferedOutputStream(new FileOutputStream(outputPath));
            byte[] buff = new byte[4096];
            int size;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((size = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, size);
            }
            outputStream.flush();

        } catch (Exception e) {
            // Any failure is rethrown unchecked, so callers need no throws clause; a partly
            // written file is left in place.
            throw new RuntimeException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
