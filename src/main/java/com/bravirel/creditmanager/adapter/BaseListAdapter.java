/*
 * Base for the list adapters: keeps the rows in one ArrayList that subclasses fill through add or
 * addAll and read through getItem, and answers BaseAdapter's count, id and emptiness queries from
 * it. The fragment constructor takes the fragment's activity as the context, so it needs an
 * attached fragment. startForResult launches through the fragment when there is one, so the result
 * returns to it; otherwise it launches through the activity with a slide transition.
 */
package com.bravirel.creditmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import com.bravirel.commons.util.Logger;
import com.bravirel.creditmanager.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
    protected Context context;
    protected Fragment fragment;
    protected final List items = new ArrayList();
    protected Logger logger;

    public BaseListAdapter(Context context) {
        logger = Logger.getInstance(getClass());
        this.context = context;
    }

    public BaseListAdapter(Fragment fragment) {
        logger = Logger.getInstance(getClass());
        this.fragment = fragment;
        context = fragment.getActivity();
    }

    private void applyTransition() {
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            a.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            Activity a = (Activity) context;

            a.startActivityForResult(intent, requestCode);
            // Must follow the start call to apply to that launch.
            applyTransition();
        }
    }

    public boolean addAll(Collection collection) {
        return items.addAll(collection);
    }

    public final List getItems() {
        // Returns a copy, so callers cannot change the rows through it.
        return new ArrayList(items);
    }

    public boolean add(Object object) {
        return items.add(object);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }
}
