package com.bravirel.commons.cache;

import android.content.Context;
import android.net.Uri;

import com.bravirel.commons.util.Logger;

import java.io.File;
import java.util.Observable;

/**
 * Relays TaskManager events to its own observers through ForwardingObserver. File keys come from
 * the URI hash.
 */
class CacheManager extends Observable {

    /** The download task manager. */
    private TaskManager loader;
    /** The file storage. */
    private CacheStorage storage;

    /** The logger facility. */
    private final Logger log = Logger.getInstance(getClass());

    /** The cache event forwarding observer. */
    private ForwardingObserver observer = new ForwardingObserver(this);

    CacheManager(Context context, CacheStorage storage) {
        this.storage = storage;
        this.observer = new ForwardingObserver(this);
        this.loader = new TaskManager(context, this.storage);
        this.loader.addObserver(this.observer);
    }

    // Redeclared so that ForwardingObserver in this package can mark changes.
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * Base-36 URI hash, with the minus sign turned into '_'. For example, hash 100 gives "2s" and
     * hash -100 gives "_2s". URIs with equal hashes share a file.
     */
    private static String toKey(Uri uri) {
        return Integer.toString(uri.hashCode(), 36).replace("-", "_");
    }

    /**
     * Gets the file of particular uri.
     * 
     * @param uri The uri.
     * @return The file.
     */
    public File getFile(Uri uri) {
        return this.storage.file(toKey(uri));
    }

    /**
     * Requests particular uri in the file cache.
     * 
     * @param uri The uri.
     */
    public void request2(Uri uri, boolean notify) {
        this.log.debug("request(): " + uri);
        // The key is derived as in getFile, so the stored file is the one getFile returns.
        this.loader.submit(uri, toKey(uri), true, notify);
    }
}
