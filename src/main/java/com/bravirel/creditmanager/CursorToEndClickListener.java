/*
 * On click, moves the amount input's caret to the end of its text, so further typing appends to
 * the amount already shown.
 */
package com.bravirel.creditmanager;

import android.text.TextUtils;
import android.view.View;

import com.bravirel.commons.util.UiUtils;

class CursorToEndClickListener implements View.OnClickListener {
    final BankAmorizationActivity activity;

    CursorToEndClickListener(BankAmorizationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        String value = UiUtils.getText(activity.amountInput);
        // Skipped when the text is empty, where the end of the text is position 0 anyway.
        if (!TextUtils.isEmpty(value)) {
            activity.amountInput.setSelection(value.length());
        }
    }
}
