package com.bravirel.commons.cache;

import com.bravirel.commons.util.CryptoUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tiers of a BitmapCache, in lookup order: an LRU of strong references, a map of soft
 * references that takes the LRU's evictions, and files under the cache's directory.
 */
public enum CacheStrategy {

	STRONG {
		@Override
		void attach(BitmapCache cache) {
			cache.memCache = new SoftLruCache(this, cache.strongCacheSize, cache);
		}

		@Override
		Object load(BitmapCache cache, String key) {
			return cache.memCache.get(key);
		}

		@Override
		void store(BitmapCache cache, String key, Object value) {
			cache.memCache.put(key, value);
		}
	},

	SOFT {
		@Override
		void attach(BitmapCache cache) {
			cache.cacheMap = new ConcurrentHashMap();
		}

		@Override
		Object load(BitmapCache cache, String key) {
			SoftReference ref = (SoftReference) cache.cacheMap.get(key);
			if (ref == null) {
				return null;
			}
			Object value = ref.get();
			if (value == null) {
				cache.cacheMap.remove(key);
			}
			return value;
		}

		@Override
		void store(BitmapCache cache, String key, Object value) {
			cache.cacheMap.put(key, new SoftReference(value));
		}
	},

	LOCAL {
		@Override
		void attach(BitmapCache cache) {
			cache.storage = new WritableFileStorage(cache.context.getCacheDir(), cache.directory);
		}

		@Override
		Object load(BitmapCache cache, String key) {
			String name = fileName(key);
			if (cache.getSerializer() == null || !cache.storage.exists2(name)) {
				return null;
			}
			InputStream stream = null;
			try {
				stream = cache.storage.open(name);
				return cache.getSerializer().read(cache, stream);
			} catch (Exception e) {
				BitmapCache.LOG.error(e);
				return null;
			} finally {
				closeQuietly(stream);
			}
		}

		@Override
		void store(BitmapCache cache, String key, Object value) {
			if (cache.getSerializer() == null) {
				return;
			}
			String name = fileName(key);
			OutputStream stream = null;
			try {
				stream = cache.storage.openForWrite(name);
				cache.getSerializer().write(cache, value, stream);
				stream.close();
				stream = null;
				cache.storage.commit(name);
			} catch (Exception e) {
				BitmapCache.LOG.error(e);
			} finally {
				closeQuietly(stream);
			}
		}
	};

	/**
	 * Sets up this tier's store on the cache.
	 */
	abstract void attach(BitmapCache cache);

	abstract Object load(BitmapCache cache, String key);

	abstract void store(BitmapCache cache, String key, Object value);

	/**
	 * Looks the key up in the enabled tiers in order; a hit is copied into the tiers before it.
	 */
	static Object get(BitmapCache cache, String key) {
		if (key == null) {
			return null;
		}
		for (Object o : cache.strategies) {
			CacheStrategy strategy = (CacheStrategy) o;
			Object value = strategy.load(cache, key);
			if (value != null) {
				for (Object p : cache.strategies) {
					if (p == strategy) {
						break;
					}
					((CacheStrategy) p).store(cache, key, value);
				}
				return value;
			}
		}
		return null;
	}

	/**
	 * Writes the value to every enabled tier.
	 */
	static void put(BitmapCache cache, String key, Object value) {
		if (key == null || value == null) {
			return;
		}
		for (Object o : cache.strategies) {
			((CacheStrategy) o).store(cache, key, value);
		}
	}

	/**
	 * Keys such as URLs are not valid file names, so files are named by the key's hash.
	 */
	private static String fileName(String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-256");
			return CryptoUtils.bytesToHex(sha.digest(key.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void closeQuietly(java.io.Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				BitmapCache.LOG.error(e);
			}
		}
	}
}
