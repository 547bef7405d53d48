package com.bravirel.creditmanager;

import android.view.View;

import com.bravirel.creditmanager.sms.UpdateManager;

/**
 * Starts a manual update check; the answer arrives through AboutUsActivity.onEvent.
 */
class CheckUpdateClickListener implements View.OnClickListener {

    final AboutUsActivity activity;

    CheckUpdateClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpdateManager.getInstance(activity).checkUpdate(true);
    }
}
