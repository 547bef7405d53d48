package com.bravirel.creditmanager;

import android.view.View;

/**
 * Opens the rating dialog (6); its first option opens the app's page in the market.
 */
class RateUsClickListener implements View.OnClickListener {

    final AboutUsActivity activity;

    RateUsClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialogFragment(6);
    }
}
