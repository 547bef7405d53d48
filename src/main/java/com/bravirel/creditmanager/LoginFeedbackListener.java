/*
 * Click listener on the login screen that starts the feedback activity. Unlike the no-SMS back and
 * main listeners, it does not finish the current activity.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

class LoginFeedbackListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginFeedbackListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getBaseContext(),
                FeedbackActivity.class);
        activity.startActivity(intent);
    }
}
