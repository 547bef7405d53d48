/*
 * Lets the keyboard's send action submit the feedback form by calling submit on the owning
 * FeedbackFragment.
 */
package com.bravirel.creditmanager.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final FeedbackFragment owner;

    EditorActionHandler(FeedbackFragment feedbackFragment) {
        this.owner = feedbackFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false, so the TextView keeps its default handling. Returning true
        // marks send as consumed.
        if (actionId != EditorInfo.IME_ACTION_SEND) {
            return false;
        }
        owner.submit();
        return true;
    }
}
