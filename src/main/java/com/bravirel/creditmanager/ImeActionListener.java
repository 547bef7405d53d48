/*
 * Keyboard action handler for the email import form. Done submits the login, and Next moves focus
 * to the verification input, but only while that input is visible and enabled.
 */
package com.bravirel.creditmanager;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeActionListener implements TextView.OnEditorActionListener {
    ImeActionListener(EmailImportActivity activity) {
        this.owner = activity;
    }

    final EmailImportActivity owner;

    @Override
    public boolean onEditorAction(TextView textView, int key, KeyEvent keyEvent) {

        boolean consumed = false;

        // A null event comes from a soft keyboard action; for hardware keys only the press acts,
        // not the release, so one keystroke acts once.
        if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (key == EditorInfo.IME_ACTION_DONE) {
                owner.submitLogin();
                consumed = true;
            } else if (key == EditorInfo.IME_ACTION_NEXT && owner.verifyInput.getVisibility() == View.VISIBLE
                    && owner.verifyInput.isEnabled()) {
                owner.verifyInput.requestFocus();
                consumed = true;
            }
        }

        // Returning false for any other action leaves it to the default editor handling.
        return consumed;
    }

}
