/*
 * List adapter that owns an ImageLoader and starts preloading as rows arrive. add and the List
 * overload of addAll pass each object to register, which preloads every URL from getExtras and a
 * non-empty getKey before the row joins the list. Subclasses draw images with loadImage, and
 * release forwards to the loader.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bravirel.commons.cache.ImageLoader;

import java.util.List;

public abstract class TrackedAdapter extends BaseListAdapter {
    protected ImageLoader imageLoader;

    public TrackedAdapter(Context context) {
        super(context);

        imageLoader = ImageLoader.create(context, this);
    }

    public abstract String getKey(Object obj);

    public void release() {
        imageLoader.release();
    }

    protected final void loadImage(ImageView imageView, String url, int placeHolderId) {
        imageLoader.display(imageView, url, placeHolderId);
    }

    /**
     * Overloads the Collection version; a call whose argument is typed as a Collection reaches
     * BaseListAdapter.addAll and preloads nothing.
     */
    public final boolean addAll(List objects) {
        if (objects == null) {
            return false;
        }
        for (Object object : objects) {
            register(object);
        }
        return super.addAll(objects);
    }

    public List getExtras(Object obj) {
        return null;
    }

    @Override
    public final boolean add(Object object) {
        register(object);
        return super.add(object);
    }

    protected final void register(Object object) {
        List u = getExtras(object);
        if (u != null) {
            imageLoader.preloadAll(u);
        }

        String key = getKey(object);

        // Null or empty keys are not preloaded.
        if (!TextUtils.isEmpty(key)) {
            imageLoader.preload(key);
        }
    }
}
