/*
 * Smoothly scrolls MonthBillAdapter's list to an expanded row, adding the header view count
 * because adapter positions leave headers out.
 */
package com.bravirel.creditmanager.adapter;

class SmoothScrollTask implements Runnable {
	final MonthBillAdapter owner;
	final int position;

	SmoothScrollTask(MonthBillAdapter a, int pos) {
		owner = a;
		position = pos;
	}

	@Override
	public void run() {
		owner.listView.smoothScrollToPosition(position
				+ owner.listView.getHeaderViewsCount());
	}
}
