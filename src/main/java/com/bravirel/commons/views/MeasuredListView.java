/*
 * A ListView that can measure all of its adapter's rows ahead of layout. It records the widest row
 * and the summed height, which DropDownPopup uses to size its window.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

class MeasuredListView extends ListView implements AbsListView.OnScrollListener {
	int totalHeight;
	int maxChildWidth;

	public MeasuredListView(Context context) {
		super(context);
		this.setDividerHeight(1);
		this.setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
		this.setVerticalFadingEdgeEnabled(false);
		this.setHorizontalFadingEdgeEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
	}

	/**
	 * Requires an adapter; DropDownPopup sets it in createPopup before it calls this.
	 */
	public void measureItems() {
		Adapter adapter = this.getAdapter();
		int height = 0;
		int width = 0;
		int count = adapter.getCount();
		View convertView = null;
		for (int position = 0; position < count; position++) {
			// A single convertView is passed back each time, so the adapter can rebind one row
			// view for every position.
			convertView = adapter.getView(position, convertView, this);
			this.measureChild(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			width = Math.max(convertView.getMeasuredWidth(), width);
			height += convertView.getMeasuredHeight();
			// A divider is counted after every row, last one included: three rows 40 high with a
			// divider of 1 give 123; an empty adapter gives 0 for both height and width.
			height += this.getDividerHeight();
		}
		this.maxChildWidth = width;
		this.totalHeight = height;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is the idle scroll state, so the scroll bar shows only while the list is moving.
		if (scrollState == 0) {
			this.setVerticalScrollBarEnabled(false);
		} else {
			this.setVerticalScrollBarEnabled(true);
		}
	}

}
