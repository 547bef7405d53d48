/*
 * Binds a sectioned list whose titles are MenuItem2 entries and whose items are BaseItem entries.
 * Title rows show the entry's title and an action view whose visibility, label and click listener
 * come from the MenuItem2. Item rows show the code over the title, with an icon chosen by the
 * item's type.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.BaseItem;
import com.bravirel.commons.bill.MenuItem2;
import com.bravirel.commons.bill.SimpleItem;
import com.bravirel.creditmanager.R;

public class ContentSectionAdapter extends SectionedAdapter {
    public ContentSectionAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.setting_section_title;
    }

    protected void bindContent(int position, View ret, ViewGroup parent, BaseItem item, int sectionIndex) {
        TextView title = (TextView) ret.findViewById(R.id.list_line1);
        TextView summary = (TextView) ret.findViewById(R.id.tv_des);
        ImageView icon = (ImageView) ret.findViewById(R.id.list_icon);

        title.setText(item.getCode());
        summary.setText(item.getTitle());

        // SimpleItem entries get the profile icon; any other BaseItem gets the list icon.
        if (item instanceof SimpleItem) {
            icon.setImageResource(R.drawable.profile_normal);
        } else {
            icon.setImageResource(R.drawable.list_normal);
        }
    }

    protected void bindAction(int position, View ret, ViewGroup parent, MenuItem2 item, int sectionIndex) {
        TextView title = (TextView) ret.findViewById(R.id.list_line1);
        TextView action = (TextView) ret.findViewById(R.id.action);

        // getOrder is passed as a visibility, so it must be View.VISIBLE, INVISIBLE or GONE (0, 4
        // or 8).
        action.setVisibility(item.getOrder());
        action.setText(item.getLabel());
        title.setText(item.getTitle());
        // The listener goes on the action view only; taps elsewhere on the title row reach
        // SectionedAdapter's section dispatch.
        action.setOnClickListener(item.getListener());
    }

    @Override
    protected void bindItem(int position, View ret, ViewGroup parent, Object model, int sectionIndex) {
        bindContent(position, ret, parent, (BaseItem) model, sectionIndex);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.input_item;
    }

    @Override
    protected void bindTitle(int position, View ret, ViewGroup parent, Object model, int sectionIndex) {
        MenuItem2 item = (MenuItem2) model;
        bindAction(position, ret, parent, item, sectionIndex);
    }
}
