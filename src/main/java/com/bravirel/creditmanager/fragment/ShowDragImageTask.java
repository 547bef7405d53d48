/*
 * Starts drag mode on the card list: it picks the middle card view and adds a hover preview at
 * that card's spot in the drag layout. It then shows the drop target, hints and drop zone, hides
 * the hint bar and enables dragging in the page host. Without an attached activity, a list header
 * and at least one card view, it does nothing.
 */
package com.bravirel.creditmanager.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravirel.commons.util.AppPrefs;

class ShowDragImageTask implements Runnable {

	CardListFragment owner;

	ShowDragImageTask(CardListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		FragmentActivity act = owner.getAttachedActivity();
		if (act == null
				|| (owner.listHeader == null || owner.cardContainer == null || owner.cardContainer
						.getChildCount() <= 0)) {
			return;
		}
		owner.hoverPreview = new ImageView(act);

		// Integer division picks the middle child: 5 children give index 2, and 4 give index 1.
		int idx = (owner.cardContainer.getChildCount() - 1) / 2;
		View view = owner.cardContainer.getChildAt(idx);

		int[] loc = new int[2];
		int[] offset = new int[2];
		view.getLocationInWindow(loc);
		owner.logger.debug("loc.x:" + loc[0] + " loc.y:" + loc[1]);
		if (owner.listHeader != null) {
			// Converts window coordinates to header-relative ones: a card at 40,300 with the
			// header at 0,120 ends up at 40,180.
			owner.listHeader.getLocationInWindow(offset);
			loc[0] -= offset[0];
			loc[1] -= offset[1];

		}
		loc[0] += view.getWidth() / 2;
		loc[1] += view.getHeight() / 2;
		owner.logger.debug("loc.x:" + loc[0] + " loc.y:" + loc[1]);
		owner.logger.debug("getWidth:" + view.getWidth() + " getHeight:"
				+ view.getHeight());
		// Adding and then subtracting half the size cancels out, so a 200x100 card at 40,180 spans
		// 40,180 to 240,280.
		int left = loc[0] - view.getWidth() / 2;
		int top = loc[1] - view.getHeight() / 2;
		int right = left + view.getWidth();
		int bottom = top + view.getHeight();
		owner.setDragPreview(act, view);
		owner.dropTarget.setVisibility(View.VISIBLE);
		owner.topHint.setVisibility(View.VISIBLE);
		owner.bottomHint.setVisibility(View.VISIBLE);

		owner.dropZone.setVisibility(View.VISIBLE);

		// A hint bar that is still showing when drag starts sets the new-bill-list preference back
		// to true before the bar is hidden.
		if (owner.hintBar.getVisibility() != View.GONE) {
			AppPrefs.saveHasNewBillList(act, true);
		}

		owner.hintBar.clearAnimation();
		owner.hintBar.setVisibility(View.GONE);
		if (owner.handler != null) {
			owner.handler.removeCallbacksAndMessages(null);

		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = left;
		params.topMargin = top;
		owner.dragLayout.addView(owner.hoverPreview, params);
		AppPrefs.saveRepayGuideShown(act, true);
		owner.getPageHost().setDragEnabled(true);
		owner.logger.debug("left:" + left + " top:" + top + " right:" + right
				+ " bottom:" + bottom);
	}

}
