/*
 * Selection handler for the email import form that logs each selection and then moves focus to the
 * password input; clearing the selection does nothing.
 */
package com.bravirel.creditmanager;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedFocusListener implements AdapterView.OnItemSelectedListener {

    ItemSelectedFocusListener(EmailImportActivity owner) {
        this.owner = owner;
    }

    final EmailImportActivity owner;

    @Override
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        owner.log.debug("onItemSelected");
        ((owner)).passwordInput.requestFocus();
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }

}
