/*
 * Click listener whose click calls startPk on the PK activity.
 */
package com.bravirel.creditmanager;

import android.view.View;

class PkClickListener implements View.OnClickListener {
    final PKActivity activity;

    PkClickListener(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPk();
    }
}
