package com.bravirel.commons.cache;

/**
 * Result callback: onResult gets a path and returns a boolean, and onFinished takes nothing.
 */
public interface TaskCallback {

    boolean onResult(String path);

    void onFinished();

}
