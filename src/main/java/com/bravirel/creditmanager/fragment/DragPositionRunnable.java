/*
 * Posted by DragStartListener after a long press: centres the drag preview on the pressed row's
 * centre point, shows it, and then calls setChecked(true) on the menu switcher. Does nothing when
 * the preview or the switcher is missing.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

import com.bravirel.creditmanager.ChangeCallback;

class DragPositionRunnable implements Runnable {
	final DragStartListener listener;
	final int[] position;
	
	DragPositionRunnable(DragStartListener listener,
			int[] position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void run() {
		ChangeCallback switcher = this.listener.fragment.getMenuSwitcher();
		if(null != this.listener.fragment.dragPreview && (null != switcher)) {
			// Integer halves centre the preview: position (300, 120) with a 100 by 40 preview lays
			// it out at (250, 100) to (350, 140).
			int dx = this.position[0] - this.listener.fragment.dragPreview.getWidth()/2;
			int dy = this.position[1] - this.listener.fragment.dragPreview.getHeight() / 2;
			this.listener.fragment.dragPreview.layout(dx, dy,
					this.listener.fragment.dragPreview.getWidth() + dx,
					this.listener.fragment.dragPreview.getHeight() + dy);
			this.listener.fragment.dragPreview.setVisibility(View.VISIBLE);
			switcher.setChecked(true);
		}
	}
}
