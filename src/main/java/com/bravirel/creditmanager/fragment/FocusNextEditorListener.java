/*
 * Editor action for the content field: IME Next moves focus to the contact field and consumes the
 * event. Any other action, or a destroyed view, returns false so default handling continues.
 */
package com.bravirel.creditmanager.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FocusNextEditorListener implements TextView.OnEditorActionListener {
    final FeedbackFragment owner;

    FocusNextEditorListener(FeedbackFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean consumed = false;
        if (owner.contactInput != null && i == EditorInfo.IME_ACTION_NEXT) {
            owner.contactInput.requestFocus();
            consumed = true;
        }

        return consumed;
    }
}
