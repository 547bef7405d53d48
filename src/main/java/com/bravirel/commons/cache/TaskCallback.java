package com.bravirel.commons.cache;

/**
 * Retry policy for failed downloads: allow gets the URI and tells whether to retry it, and reset
 * clears any state the policy keeps.
 */
public interface TaskCallback {

    boolean allow(String uri);

    void reset();

}
