/*
 * Click handler that forwards each tap on the rescan button to the owning scan activity's
 * onScanRequested.
 */
package com.bravirel.creditmanager;

import android.view.View;

class RescanClickListener implements View.OnClickListener {

    final SmsScanActivity owner;

    RescanClickListener(SmsScanActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View paramView) {
        owner.onScanRequested();
    }

}
