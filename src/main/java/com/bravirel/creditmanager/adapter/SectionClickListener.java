/*
 * Receives a tapped title's payload with its section index.
 */
package com.bravirel.creditmanager.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface SectionClickListener {
    void onSectionClick(ViewGroup container, View view, Object model, int sectionIndex);
}
