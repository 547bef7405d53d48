/*
 * Implements Menu only far enough to record items: each add overload ends in a new SimpleMenuItem
 * appended to a list, and ActionBarView reads the list back through size and getItem. The order
 * argument is not stored, so items stay in the order they were added. Items added with only a
 * title get group and item id 0. clear empties the list; every other Menu method does nothing, or
 * returns null, false or 0.
 */
package com.bravirel.commons.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Minimal {@link Menu} that only collects the added items.
 */
class SimpleMenu implements Menu {
	/**
	 * Used to create items and to resolve title resources.
	 */
	private Context context;
	/**
	 * Holds SimpleMenuItem instances in the order they were added.
	 */
	private List items;

	public SimpleMenu(Context context) {
		this.context = context;
		this.items = new ArrayList();
	}

	@Override
	public MenuItem add(int titleRes) {
		// Resolves the string and goes through the title overload, so the ids are 0.
		return add(context.getString(titleRes));
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, int titleRes) {
		String title = context.getResources().getString(titleRes);
		return add(groupId, itemId, order, title);
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		// The item id and group id are copied onto the item; ActionBarView uses the item id as the
		// icon's view id.
		SimpleMenuItem item = new SimpleMenuItem(context);
		item.itemId = itemId;
		item.groupId = groupId;
		item.title = title;
		items.add(item);
		return item;
	}

	@Override
	public MenuItem add(CharSequence title) {
		return add(0, 0, 0, title);
	}

	@Override
	public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
			Intent intent, int flags, MenuItem[] outSpecificItems) {
		return 0;
	}

	@Override
	public SubMenu addSubMenu(int titleRes) {
		return null;
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
		return null;
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
		return null;
	}

	@Override
	public SubMenu addSubMenu(CharSequence title) {
		return null;
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public void close() {
	}

	@Override
	public MenuItem findItem(int id) {
		return null;
	}

	@Override
	public MenuItem getItem(int index) {
		// Indexes by insertion order; a bad index throws as the underlying list does.
		return (MenuItem) items.get(index);
	}

	@Override
	public boolean hasVisibleItems() {
		return false;
	}

	@Override
	public boolean isShortcutKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean performIdentifierAction(int id, int flags) {
		return false;
	}

	@Override
	public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		return false;
	}

	@Override
	public void removeGroup(int groupId) {
	}

	@Override
	public void removeItem(int id) {
	}

	@Override
	public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
	}

	@Override
	public void setGroupEnabled(int group, boolean enabled) {
	}

	@Override
	public void setGroupVisible(int group, boolean visible) {
	}

	@Override
	public void setQwertyMode(boolean isQwerty) {
	}

	@Override
	public int size() {
		// The count of items added since the last clear.
		return items.size();
	}
}
