/*
 * Interface with no methods; BitmapCache registers loaders and sets them by this type.
 */
package com.bravirel.commons.cache;

public interface CacheLoader {
}
