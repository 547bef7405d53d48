/*
 * Click listener on the no-SMS screen that starts the login activity and finishes the current one.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

class NoSmsBackListener implements View.OnClickListener {
    final NoSMSActivity activity;

    NoSmsBackListener(NoSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // start login activity;

        Intent intent = new Intent(activity.getBaseContext(),
                LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
        // Called right after finish, so the switch uses the fade-in and fade-out animations
        // instead of the default transition.
        activity.overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
    }
}
