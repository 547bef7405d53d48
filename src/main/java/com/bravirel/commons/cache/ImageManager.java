/*
 * Serves bitmaps for URI strings from a soft in-memory BitmapCache, then from files on disk, and
 * otherwise starts a download through CacheManager. Downloads report back through
 * ImageManagerObserver, which turns results into SUCCEED or FAILED events for registered
 * listeners, while requestLoad sends STARTED. Files live in icon_cache under the app's files
 * directory.
 */
package com.bravirel.commons.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bravirel.commons.util.ListenerRegistry;
import com.bravirel.commons.util.Logger;
import com.bravirel.commons.util.UiUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;

public class ImageManager extends ListenerRegistry {

	/**
	 * Retry policies; policy starts as DENY_POLICY, so a failed download is reported as FAILED
	 * with no retry.
	 */
	public static final TaskCallback NOOP_POLICY = new NoopRequestPolicy();
	
	public static final TaskCallback COUNTING_POLICY = new CountingRequestPolicy();
	
	public static final TaskCallback DENY_POLICY = new DenyRequestPolicy();
	
	private CacheManager cache;
	
	private BitmapCache memCache;
	
	private Observer observer;
	
	private Logger log = Logger.getInstance(getClass());
	
	TaskCallback policy = DENY_POLICY;
	
	public static ImageManager create(Context context) {
		return new ImageManager(context, context.getFilesDir(), "icon_cache");
	}
	
	private ImageManager(Context context, File rootDir, String id) {
		cache = new CacheManager(context, new SyncFileStorage(rootDir, id));
		// A strong size of 0 and an empty directory, so the SOFT strategy is the only one attached
		// and the directory name is lrucache/default.
		memCache = BitmapCache.create(context, Bitmap.class, 0, "", new CacheStrategy[] {CacheStrategy.SOFT});
		observer = new ImageManagerObserver(this);
		cache.addObserver(this.observer);
		// COUNTING_POLICY is static, so each new manager resets the shared count.
		COUNTING_POLICY.reset();
	}
	
	final void requestLoad(String uri) {
		cache.request2(Uri.parse(uri), true);
		notifyListeners(uri, TaskState.STARTED);	
	}
	
	public Bitmap decodeBitmap(String uri, int maxSize, boolean load) {
		Bitmap bitmap = (Bitmap) memCache.get(uri);
		// A recycled bitmap from memory is treated as a miss.
		if (bitmap == null || bitmap.isRecycled()){
			try{
				File file = cache.getFile(Uri.parse(uri)); 
				if (file != null && file.exists()) {
					// Decoded with maxSize, which is 400 when called from getBitmap; any exception
					// from the file lookup or from decoding is swallowed.
					bitmap = UiUtils.loadSampledBitmap(maxSize, file.getAbsolutePath());
				}
			}catch (Exception e) {
			}
			if(bitmap!=null){
				memCache.put(uri, bitmap);
			} else if (load) {
				// A miss starts a download only when load is true; the caller gets null now and a
				// listener event later.
				requestLoad(uri);
			}
		} 
		return bitmap;
	}
	
	public Bitmap getBitmap(String uri, boolean load) {
		return decodeBitmap(uri, 400, load);
	}
	
	public void prefetch(String uri) {
		// Nothing is requested when the bitmap is in memory or its file already exists.
		if (memCache.get(uri) == null) {
			File file = cache.getFile(Uri.parse(uri));
			if (!file.exists()) {
				requestLoad(uri);
			}
		}

	}
	
	public void prefetchAll(List list) {
		Iterator localIterator = list.iterator();
		while (localIterator.hasNext()) {
			prefetch((String) localIterator.next());
		}
	}
}
