/*
 * Infers soft-keyboard visibility on each layout pass from the height difference, and tells the
 * activity only when the inferred state changes.
 */
package com.bravirel.creditmanager;

import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

class KeyboardVisibilityListener implements OnGlobalLayoutListener {
    final BaseFragmentActivity activity;

    KeyboardVisibilityListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        final View rootView = activity.getContainer();

        // A container much smaller than the root view means the soft keyboard is shown.
        int heightDiff = rootView.getRootView().getHeight()
                - rootView.getHeight();
        // Example: a 1920 px root and a 1200 px container differ by 720, which is above 100, so
        // the keyboard counts as shown; a difference of 100 or less counts as hidden.
        if (heightDiff > 100) {
            if (!activity.keyboardVisible) {
                activity.log
                        .debug("has key board--> if this log occurs multiple times, check for dead loop!");
                activity.keyboardVisible = true;
                activity.onKeyboardVisibilityChanged(true);
            }
        } else {
            if (activity.keyboardVisible) {
                activity.log
                        .debug("no key board!--> if this log occurs multiple times, check for dead loop!");
                activity.keyboardVisible = false;
                activity.onKeyboardVisibilityChanged(false);
            }
        }
    };
}
