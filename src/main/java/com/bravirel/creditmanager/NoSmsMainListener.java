/*
 * Click listener that replaces the no-SMS screen with the main pager activity.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

class NoSmsMainListener implements View.OnClickListener {
    final NoSMSActivity activity;

    NoSmsMainListener(NoSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getBaseContext(),
                MainPagerActivity.class);
        activity.startActivity(intent);
        activity.finish();
        // Called after finish, so the switch fades in and out instead of using the default
        // transition.
        activity.overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
    }
}
