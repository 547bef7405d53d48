/*
 * Click handler for the telephone header: sets selectedTab to 1 so getCurrentServices returns
 * callServices, then shows dialog 4.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class CallItemClickListener implements View.OnClickListener {
    final BankServiceFragment owner;

    CallItemClickListener(BankServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.selectedTab = 1;
        owner.showDialogSafe(4);
    }
}
