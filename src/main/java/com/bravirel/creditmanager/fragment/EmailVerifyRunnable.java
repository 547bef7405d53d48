/*
 * UI-thread step for an email that needs verification: removes handler messages tokened by the
 * email, gives MainActivity the verification image and address, then shows dialog 9.
 */
package com.bravirel.creditmanager.fragment;

import com.bravirel.commons.bill.GroupItem;
import com.bravirel.creditmanager.MainActivity;

class EmailVerifyRunnable implements Runnable {
    final EmailFragment owner;
    final String data;
    final MainActivity main;
    final GroupItem arg;

    EmailVerifyRunnable(EmailFragment owner, String data, MainActivity main, GroupItem arg) {
        this.owner = owner;
        this.data = data;
        this.main = main;
        this.arg = arg;
    }

    @Override
    public void run() {
        owner.handler.removeCallbacksAndMessages(data);
        main.setVerifyIcon(arg.getVerifyImage());
        main.setVerifyEmail(data);
        owner.showDialogSafe(9);
    }
}
