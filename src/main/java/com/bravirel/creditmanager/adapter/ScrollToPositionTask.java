/*
 * Jumps RepayListAdapter's list to an expanded row, adding the header view count because adapter
 * positions leave headers out.
 */
package com.bravirel.creditmanager.adapter;

class ScrollToPositionTask implements Runnable {
	final RepayListAdapter owner;
	final int position;

	ScrollToPositionTask(RepayListAdapter a, int pos) {
		owner = a;
		position = pos;
	}

	@Override
	public void run() {
		owner.listView.setSelection(position
				+ owner.listView.getHeaderViewsCount());
	}
}
