package com.bravirel.commons.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.Task;
import com.bravirel.creditmanager.adapter.BaseListAdapter;

import java.util.List;

/**
 * Ties ImageManager events to a list adapter. A finished or failed load triggers
 * notifyDataSetChanged on the main thread.
 */
public class ImageLoader {
	protected BaseListAdapter adapter;
	protected Handler handler;
	protected ImageManager imageManager;
	protected Task loadHandle;
	
	public static ImageLoader create(Context context, BaseListAdapter adapter) {
        return new ImageLoader(context, adapter);
    }

	private ImageLoader(Context context, BaseListAdapter adapter){
		this.adapter = adapter;
		// Bound to the main looper so adapter updates run on the UI thread.
		this.handler = new Handler(context.getMainLooper());
		this.imageManager = AppHelper.getStorageModule(context);
		// The Task returned by register is kept so release can run it.
		this.loadHandle = this.imageManager.register(new LoaderListener(this));
	}
	/**
	 * Disposes of this object. Please call this method when you no longer need
	 * this class to prevent leaks.
	 */
	public void release() {
		// A second call finds loadHandle null and runs nothing.
		if (this.loadHandle != null) {
			this.loadHandle.execute();
		}
		this.imageManager = null;
		this.loadHandle = null;
		this.adapter = null;
		this.handler = null;
	}
	
	/**
	 * Loads the data.
	 * 
	 * @param imgView The view to show the image in.
	 * @param url The url of the image resource.
	 * @param resId The resource ID to show if image not available.
	 */
	public void display(ImageView imgView, String url, int resId) {
		// On a miss this starts a download. The image shows only after the adapter refreshes.
		Bitmap bitmap = imageManager.getBitmap(url, true);
		if (bitmap != null) {
			imgView.setImageBitmap(bitmap);
		} else {
			// resId 0 leaves the view's current image unchanged.
			if (resId != 0) {
				imgView.setImageResource(resId);
			}
		}
	}
	
	/**
	 * add uri to prefetch queue.
	 * 
	 * @param url
	 */
	public void preload(String url) {
		imageManager.prefetch(url);
	}

	/**
	 * Prefetch all the images under list.
	 * 
	 * @param imgList
	 */
	public void preloadAll(List imgList) {
		imageManager.prefetchAll(imgList);
	}

}
