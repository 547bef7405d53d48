/*
 * Keeps the feedback counter and submit button in step with the content field. It shows "(n/300)",
 * marks the counter selected from 290 characters (295 characters shows "(295/300)", selected), and
 * disables submit while the field is empty. Nothing here limits the length.
 */
package com.bravirel.creditmanager.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class CountTextWatcher implements TextWatcher {
    final FeedbackFragment owner;

    CountTextWatcher(FeedbackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int length = charSequence == null ? 0 : charSequence.length();
        owner.countText.setText("(" + length + "/" + 300 + ")");
        if (length >= 290) {
            owner.countText.setSelected(true);
        } else {
            owner.countText.setSelected(false);
        }
        if (length < 1) {
            owner.submitButton.setEnabled(false);
        } else {
            owner.submitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
