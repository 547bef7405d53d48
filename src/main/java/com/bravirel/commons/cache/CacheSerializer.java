/*
 * Contract for writing a cached value to a stream and reading it back, with the owning BitmapCache
 * passed to both calls.
 */
package com.bravirel.commons.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface CacheSerializer {
	public void write(BitmapCache bitmapCache, Object value, OutputStream stream);
	public Object read(BitmapCache bitmapCache, InputStream stream)
            throws IOException;
}
