package com.bravirel.commons.cache;

import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Two-step write: openForWrite fills key.tmp, and commit makes it visible under the key.
 */
public interface WritableStorage extends CacheStorage {

    /**
     * Opens a output stream to write the cache.
     * 
     * @param key The unique key.
     * @return The output stream.
     * @throws FileNotFoundException
     */
    public OutputStream openForWrite(String key) throws FileNotFoundException;

    /**
     * Commits the write data.
     * 
     * @param key The unique key.
     */
    public void commit(String key);
}
