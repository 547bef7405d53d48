/*
 * Click listener that asks the login activity to open the bank card list fragment, passing the
 * fragment's class.
 */
package com.bravirel.creditmanager;

import android.view.View;

import com.bravirel.creditmanager.fragment.BankCardListFragment;

class LoginFundListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginFundListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openFragment(BankCardListFragment.class);
    }
}
