/*
 * Receives a tapped item's payload, its section index and its offset under the title.
 */
package com.bravirel.creditmanager.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ItemClickListener<T> {
    void onItemClick(ViewGroup container, View view, T model, int sectionIndex,
        int itemIndex);
}
