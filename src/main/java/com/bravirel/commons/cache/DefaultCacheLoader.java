/*
 * Default CacheLoader that BitmapCache registers for Bitmap values; it has no members.
 */
package com.bravirel.commons.cache;

final class DefaultCacheLoader implements CacheLoader {
}
