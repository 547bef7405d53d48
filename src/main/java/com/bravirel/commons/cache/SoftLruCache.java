/*
 * LRU map that counts entries rather than bytes and passes evicted entries to the SOFT strategy of
 * its BitmapCache.
 */
package com.bravirel.commons.cache;

class SoftLruCache extends android.support.v4.util.LruCache {

	final BitmapCache cache;
	
	final CacheStrategy owner;

	SoftLruCache(CacheStrategy strategy, int maxSize, BitmapCache owner) {
		super(maxSize);
		this.owner = strategy;
		cache = owner;
	}

	protected int weigh(String key, Object value) {
		// Every entry weighs 1, so maxSize is an entry count.
		return 1;
	}

	// Evicted entries are handed over to the soft cache while the cache is open.
	protected void onEntryRemoved(boolean flag, String key, Object obj1, Object obj2) {
		// The flag is true only for evictions; entries removed or replaced through remove or put
		// are not handed over.
		if (cache.strategies.contains(CacheStrategy.SOFT) && flag && !cache.closed) {
			CacheStrategy.SOFT.store(cache, key, obj1);
		}
	}

	@Override
	protected int sizeOf(Object k, Object value) {
		return weigh((String) k, value);
	}

	@Override
	protected void entryRemoved(boolean arg0, Object k, Object oldValue, Object newValue) {
		onEntryRemoved(arg0, (String) k, oldValue, newValue);
	}

}
