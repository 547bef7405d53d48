/*
 * Click listener on the login screen that starts the about activity; finish is not called, so the
 * login activity stays beneath it.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

class LoginAboutListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginAboutListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getBaseContext(), AboutUsActivity.class);
        activity.startActivity(intent);
    }
}
