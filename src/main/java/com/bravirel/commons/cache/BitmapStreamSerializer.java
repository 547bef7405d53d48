/*
 * Serializer that stores Bitmap values as PNG and reads them back with BitmapFactory; write casts
 * the value to Bitmap, so any other type fails with a ClassCastException.
 */
package com.bravirel.commons.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class BitmapStreamSerializer implements CacheSerializer {
    
    @Override
    public void write(BitmapCache cache, Object value, OutputStream stream) {
        this.encode(cache, (Bitmap) value, stream);
    }

    @Override
    public Object read(BitmapCache cache, InputStream stream) throws IOException {
        return this.decode(cache, stream);
    }
    
    

    /**
     * Closes the stream itself after decoding, so callers must not reuse it; data that
     * BitmapFactory cannot decode yields null.
     */
    public Bitmap decode(BitmapCache bitmapCache, InputStream inputStream) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        return bitmap;
    }

    public void encode(BitmapCache bitmapCache, Bitmap bitmap, OutputStream outputStream) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
    }

}
