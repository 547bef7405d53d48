/*
 * Drags the touched view and drops it on release: moves update the owner's drop target, while up,
 * cancel or outside hides the view, unchecks the menu switcher and hands the release point to
 * onDropped.
 */
package com.bravirel.creditmanager.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.bravirel.creditmanager.ChangeCallback;

class DragTouchListener implements View.OnTouchListener {

	/**
	 * Zero in both coordinates means no gesture is being tracked, so a real touch at exactly 0,0
	 * counts as untracked.
	 */
	private float lastRawX;
	private float lastRawY;
	CardListFragment owner;
	DragTouchListener(CardListFragment owner) {
		this.owner = owner;
		this.lastRawX = 0;
		this.lastRawY = 0;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE: {
			v.setVisibility(View.INVISIBLE);
			owner.dragPreview.setImageResource(0);
			ChangeCallback cb = owner.getMenuSwitcher();
			if (cb != null) {
				cb.setChecked(false);
			}
			owner.onDropped(event.getX(), event.getY());
			
			owner.animateDropTarget(false);
			lastRawX = 0;
			lastRawY = 0;
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			lastRawX = event.getRawX();
			lastRawY = event.getRawY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// A move without a recorded down only starts tracking.
			if (lastRawX == 0 && lastRawY == 0) {
				lastRawX = event.getRawX();
				lastRawY = event.getRawY();
				break;
			}
			// Places the view's top-left at the touch point minus half its size; a 200x100 view
			// touched at 250,80 is laid out from 150,30 to 350,130.
			float deltaX = event.getX() - v.getWidth() / 2;
			float deltaY = event.getY() - v.getHeight() / 2;
			owner.updateDropTarget(event.getX(), event.getY());

			int left = (int) deltaX;
			int top = (int) deltaY;
			v.layout(left, top, left +  v.getWidth(), top + v.getHeight());
			lastRawX = event.getRawX();
			lastRawY = event.getRawY();
			break;
		}

		}
		return true;
	}

}
