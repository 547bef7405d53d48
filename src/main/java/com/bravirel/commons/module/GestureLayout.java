/*
 * RelativeLayout that lets an optional GestureDetector take over touch streams from its children.
 * A child's requestDisallowInterceptTouchEvent is recorded in disallowIntercept, which turns the
 * detector off until the gesture ends with UP or CANCEL. Without a detector, intercepting never
 * happens and touches go through the normal RelativeLayout path.
 */
package com.bravirel.commons.module;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class GestureLayout extends RelativeLayout {

	final ContentLayout owner;
	private GestureDetector gestureDetector;
	private boolean disallowIntercept = false;

	public GestureLayout(ContentLayout owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting on UP or CANCEL lets the next gesture be intercepted again, even though
			// the child's request lasted only for the gesture that just ended.
			disallowIntercept = false;
			break;
		default:
			break;
		}
		return disallowIntercept ? false : gestureDetector != null ? gestureDetector.onTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (disallowIntercept || gestureDetector == null) {
			return super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Consuming DOWN is what makes the framework deliver the rest of the gesture here,
				// where the detector sees it.
				return true;
			default:
				return gestureDetector.onTouchEvent(event);
			}
		}
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Kept in a field because ViewGroup gives no way to read the flag back, yet both touch
		// methods depend on it.
		this.disallowIntercept = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
}
