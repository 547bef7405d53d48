/*
 * Click handler for the SMS header: sets selectedTab to 2 so getCurrentServices returns
 * smsServices, then shows dialog 4.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class SmsItemClickListener implements View.OnClickListener {
    final BankServiceFragment owner;

    SmsItemClickListener(BankServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.selectedTab = 2;
        owner.showDialogSafe(4);
    }
}
