/*
 * Empties the email field, focuses it and hides the clicked clear button, keeping the button's
 * layout space.
 */
package com.bravirel.creditmanager;

import android.view.View;
import android.view.View.OnClickListener;

class ClearEmailClickListener implements OnClickListener {
    

    ClearEmailClickListener(EmailImportActivity activity) {
        this.activity = activity;
    }
    final EmailImportActivity activity;

    @Override
    public void onClick(View v) {
        ((EmailImportActivity) activity).emailInput.setText("");
        ((EmailImportActivity) activity).emailInput.requestFocus();
        v.setVisibility(View.INVISIBLE);
    }
}
