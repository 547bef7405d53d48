package com.bravirel.creditmanager;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the verify-code field and the clear button in step with the address typed.
 */
class EmailTextWatcher implements TextWatcher {

    final EmailImportActivity activity;

    EmailTextWatcher(EmailImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateVerifyFields();
        activity.updateClearButton();
    }
}
