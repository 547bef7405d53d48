/*
 * Choosing an email suggestion logs the click and moves focus to the password field, so the user
 * can type the password next without tapping it.
 */
package com.bravirel.creditmanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class EmailItemClickListener implements OnItemClickListener {
    

    EmailItemClickListener(EmailImportActivity activity) {
        this.activity = activity;
    }
    final EmailImportActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.log.debug("onItemClick");
        ((EmailImportActivity)activity).passwordInput.requestFocus();
    }
}
