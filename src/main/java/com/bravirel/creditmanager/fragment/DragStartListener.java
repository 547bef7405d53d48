package com.bravirel.creditmanager.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * A long click on a card row starts a drag. It returns false, leaving the event unconsumed, when
 * detached or without a preview view.
 */
class DragStartListener implements View.OnLongClickListener {
	final CardListFragment fragment;
	// reused buffer for the header's window location
	private int[] location;
	
	DragStartListener(CardListFragment fragment) {
		this.fragment = fragment;
		this.location = new int[2];
	}

	@Override
	public boolean onLongClick(View v) {
		boolean consumed = true;
		FragmentActivity activity = this.fragment.getAttachedActivity();
		if((null != activity) && (null != this.fragment.dragPreview)) {
			// copies the row's tag and image to the preview
			this.fragment.setDragPreview(activity, v);
			int[] position = new int[2];
			v.getLocationInWindow(position);
			if(null != this.fragment.listHeader) {
				this.fragment.listHeader.getLocationInWindow(location);
				// y becomes relative to the list header while x stays in window coordinates. For
				// example, a row at y 400 under a header at y 150 gives 250.
				position[1] -= this.location[1];
			}
			// Shifts the point to the row's centre, where DragPositionRunnable centres the
			// preview.
			position[0] += v.getWidth()/2;
			position[1] += v.getHeight()/2;
			// tip of vibration
			this.fragment.vibrator.vibrate(100);
			// drop target
			this.fragment.animateDropTarget(true);
			this.fragment.hintBar.clearAnimation();
			this.fragment.hintBar.setVisibility(View.GONE);
			// remove hint animation
			if(null != this.fragment.handler) {
				this.fragment.handler.removeCallbacksAndMessages(null);
			}
			// show drag preview on next cycle
			this.fragment.dragPreview.post(new DragPositionRunnable(this, position));
		} else {
			consumed = false;
		}

		return consumed;
	}
}
