/*
 * Click listener that asks the login activity to open the bank list fragment, which it identifies
 * by class.
 */
package com.bravirel.creditmanager;

import android.view.View;

import com.bravirel.creditmanager.fragment.BankListFragment;

class LoginOtherListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginOtherListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openFragment(BankListFragment.class);
    }
}
