/*
 * Binds the popup's MenuEntry items into rows inflated from the owner's itemLayout and gives each
 * row a click listener. Rows whose entry is selected get the owner's selectedBackground.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.BaseListAdapter;

import java.util.List;

class MenuAdapter extends BaseListAdapter {

	final DropDownPopup owner;

	MenuAdapter(DropDownPopup owner, Context context) {
		super(context);
		this.owner = owner;
	}

	/**
	 * Selection works by group: clicking an entry in group 1 of the groups 1, 1, 2 selects both
	 * group-1 entries and clears the third.
	 */
	void markSelected(MenuEntry item) {
		for (MenuEntry entry : (List<MenuEntry>)items) {
			entry.selected = entry.groupId == item.groupId;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(owner.itemLayout, parent, false);
		}

		MenuEntry item = (MenuEntry) getItem(position);
		TextView text = (TextView) convertView.findViewById(R.id.text);
		text.setText(item.text);
		// The row is tagged with its entry below so that MenuItemClickListener can get the clicked
		// entry back.
		convertView.setOnClickListener(new MenuItemClickListener(this));
		if (item.selected && owner.selectedBackground != null) {
			convertView.setBackgroundDrawable(owner.selectedBackground);
		} else {
			convertView.setBackgroundResource(owner.selectedPosition);
		}
		convertView.setTag(item);
		return convertView;
	}
}
