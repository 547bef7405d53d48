/*
 * Builds a cache object whose reads and writes are handed to the static CacheStrategy methods,
 * with a registry keyed by value class that supplies the loader and serializer. create builds the
 * instance and then swaps in the loader and serializer registered for the given class. The
 * constructor checks its input, fixes the storage directory name and attaches each chosen
 * strategy. The fields memCache, storage, cacheMap, closed and strategies are package-visible so
 * that strategies and SoftLruCache can reach them.
 */
package com.bravirel.commons.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bravirel.commons.util.Logger;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
	public static final CacheLoader DEFAULT_LOADER = new DefaultCacheLoader();
	public static final CacheSerializer DEFAULT_SERIALIZER = new BitmapStreamSerializer();
	/**
	 * Registries keyed by value class; the static block below registers Bitmap.class with the
	 * default loader and the default serializer.
	 */
	private static final Map serializers;
	private static final Map loaders;
	private CacheSerializer serializer;
	private CacheLoader loader;
	static final Logger LOG = Logger.getInstance(BitmapCache.class);
	android.support.v4.util.LruCache memCache;
	WritableStorage storage;
	Map cacheMap;
	final Context context;
	boolean closed = false;
	EnumSet strategies;
	final String directory;
	final int strongCacheSize;

	/**
	 * A class with no registry entry leaves loader and serializer null, since nothing else in this
	 * path sets them.
	 */
	public static BitmapCache create(Context context, Class class1,
			int strongCacheSize, String s, CacheStrategy...strategies) {
		BitmapCache cache = new BitmapCache(context, strongCacheSize, s, strategies);
		CacheLoader cacheloader = (CacheLoader) loaders.get(class1);
		if (cacheloader != null)
			cache.setLoader(cacheloader);
		CacheSerializer cacheserializer = (CacheSerializer) serializers
				.get(class1);
		if (cacheserializer != null)
			cache.setSerializer(cacheserializer);
		return cache;
	}

	private BitmapCache(Context context, int strongCacheSize, String directory, CacheStrategy...strategies) {
		if(strategies == null || strategies.length<=0){
			// Thrown for null or empty strategies, before EnumSet.copyOf, which would fail on an
			// empty list.
			throw new ExceptionInInitializerError("CACHE_LEVEL NOT GIVEN!");
		}
		this.context = context.getApplicationContext();

		// Duplicate strategies collapse into one set entry.
		this.strategies = EnumSet.copyOf(Arrays.asList(strategies));
		if (strongCacheSize < 0)
			throw new ExceptionInInitializerError("INVALID STRONGCACHESIZE!");
		else {
			// A null or empty directory gives lrucache/default, and "icons" gives lrucache/icons.
			if (TextUtils.isEmpty(directory))
				this.directory = "lrucache/default";
			else
				this.directory = (new StringBuilder()).append("lrucache/")
						.append(directory).toString();
			this.strongCacheSize = strongCacheSize;
			// Attaching runs only after every final field is set, and in the enum's declaration
			// order, because an EnumSet iterates that way.
			CacheStrategy[] cacheStrategyArr = (CacheStrategy[]) this.strategies.toArray(new CacheStrategy[0]);
			for (CacheStrategy cacheStrategy:cacheStrategyArr){
				cacheStrategy.attach(this);
			}
			return;
		}
	}

	public CacheSerializer getSerializer() {
		return serializer;
	}
	
	public Object get(String key){
		return CacheStrategy.get(this, key);
	}

	public void setLoader(CacheLoader cacheloader) {
		loader = cacheloader;
	}

	public void setSerializer(CacheSerializer cacheserializer) {
		serializer = cacheserializer;
	}

	static {
		// Runs after DEFAULT_LOADER and DEFAULT_SERIALIZER are set, because static initialisers
		// run in textual order, so the maps never hold null values.
		serializers = new HashMap();
		loaders = new HashMap();
		loaders.put(Bitmap.class, DEFAULT_LOADER);
		serializers.put(Bitmap.class, DEFAULT_SERIALIZER);
	}

	public void put(String k, Object value) {
		CacheStrategy.put(this, k, value);
	}

}
