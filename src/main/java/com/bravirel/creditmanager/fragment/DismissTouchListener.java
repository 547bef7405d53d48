/*
 * Any touch on the view undoes the drag setup that ShowDragImageTask makes: it hides the drop
 * target, both hints and the drop zone, removes the hover preview, disables dragging and shows the
 * guide.
 */
package com.bravirel.creditmanager.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {

	CardListFragment owner;
	
	DismissTouchListener(CardListFragment owner) {
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		FragmentActivity act = owner.getAttachedActivity();
		if (act == null) {
			// The touch is consumed even when detached.
			return true;
		}
		
		owner.dropTarget.setVisibility(View.GONE);
		owner.topHint.setVisibility(View.GONE);
		owner.bottomHint.setVisibility(View.GONE);
		if (owner.hoverPreview != null) {
			owner.dragLayout.removeView(owner.hoverPreview);
			owner.hoverPreview = null;
		}
		owner.dropZone.setVisibility(View.INVISIBLE);
		owner.getPageHost().setDragEnabled(false);
		owner.showGuide(act);
		return true;
	}
}
