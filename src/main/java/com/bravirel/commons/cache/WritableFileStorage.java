/*
 * File storage that lets callers write a key directly: openForWrite returns a 2048-byte buffered
 * stream to key.tmp, and commit renames that file to the key.
 */
package com.bravirel.commons.cache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class WritableFileStorage extends FileStorage implements WritableStorage {

    WritableFileStorage(File rootDir, String id) {
        super(rootDir, id);
    }

    @Override
    public OutputStream openForWrite(String key) throws FileNotFoundException {
        final File file = this.file(key + ".tmp");
        return new BufferedOutputStream(new FileOutputStream(file, false), 2 << 10);
    }

    @Override
    public void commit(String key) {
        // The stream must be closed before commit so the buffered bytes are on disk; commit does
        // nothing if no .tmp file exists.
        final File file = this.file(key + ".tmp");
        if(file.exists()) {
            file.renameTo(this.file(key));
        }
    }

}
