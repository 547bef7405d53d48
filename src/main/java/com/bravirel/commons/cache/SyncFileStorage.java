/*
 * FileStorage variant whose progress store always passes forceStore as true, so downloads are
 * copied without progress events; the other methods only delegate.
 */
package com.bravirel.commons.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Observable;

class SyncFileStorage extends FileStorage implements CacheStorage {

    public SyncFileStorage(File rootDir, String id) {
        super(rootDir, id);
    }

    @Override
    public void store(CacheRequest request, InputStream stream, Observable progressUpdater,
            int totalBytesForProgress, boolean forceStore) {
        // The caller's forceStore is ignored, and totalBytesForProgress goes unused once
        // forceStore is true.
        super.store(request, stream, progressUpdater, totalBytesForProgress, true);
    }

    @Override
    public boolean exists2(String key) {
        return super.exists2(key);
    }

    @Override
    public File file(String key) {
        return super.file(key);
    }

    @Override
    public InputStream open(String key) throws FileNotFoundException {
        return super.open(key);
    }

    @Override
    @Deprecated
    public void store(String key, InputStream stream) {
        super.store(key, stream);
    }

}
