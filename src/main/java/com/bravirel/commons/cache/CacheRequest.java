package com.bravirel.commons.cache;

import android.net.Uri;

/**
 * Requests are equal when their keys are equal. The URI plays no part in equality or hashing.
 */
public class CacheRequest {

    /** The unique key for this request. */
    String key;

    /** The URI. */
    Uri uri;

    /**
     * Simple ctor, constructs an instance ready to be issued.
     * 
     * @param uri The uri to issue for.
     * @param key The key to use.
     */
    public CacheRequest(Uri uri, String key) {
        this.uri = uri;
        this.key = key;
    }

    /**
     * Gets the unique key of this request.
     */
    public String getKey() {
        return key;
    }

    // ==================================================================================================================
    // PUBLIC METHODS
    // ==================================================================================================================

    @Override
    public boolean equals(Object obj) {
        // Requires a non-null key and a CacheRequest argument. Any other type throws
        // ClassCastException.
        return this.key.equals(((CacheRequest) obj).getKey());
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }
}
