/*
 * Treats a rightward fling over the container as a back press while swipeBackEnabled is set.
 */
package com.bravirel.creditmanager;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

class SwipeBackGestureListener extends SimpleOnGestureListener {
    final BaseFragmentActivity activity;

    SwipeBackGestureListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    // A mostly horizontal, fast fling to the right goes back.
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        if (activity.swipeBackEnabled) {
            boolean valid = e1 != null && e2 != null;
            // If the start or end event is missing, the distance test is skipped. Otherwise
            // vertical drift must stay within touchSlop and the rightward travel must reach
            // pagingTouchSlop. With minFlingVelocity 800, velocityX 1000 and velocityY 150 pass,
            // since 150 <= 0.2 × 1000 and 1000 > 800.
            if (!valid
                    || (Math.abs(e1.getY() - e2.getY()) <= activity.touchSlop && e2
                            .getX() - e1.getX() >= activity.pagingTouchSlop)) {
                if (Math.abs(velocityY) <= Math.abs(velocityX) * .2
                        && velocityX > activity.minFlingVelocity) {
                    activity.onBackPressed();
                    return true;
                }
            }
        }
        return false;
    }
}
