/*
 * Runs on the UI thread once an email's import has failed or completed. It stops if the list
 * adapter is gone or the fragment is detached. Otherwise it removes handler messages whose token
 * is this email string and clears the row's matched flag. The response error is shown only when
 * that row was found and the state is failed.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;

import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.bill.GroupNode;
import com.bravirel.commons.util.AppHelper;

class EmailAuthRunnable implements Runnable {
    final EmailFragment owner;
    final String data;
    final GroupNode state;
    final Activity activity;
    final GroupItem arg;

    EmailAuthRunnable(EmailFragment owner, String data, GroupNode state,
                      Activity activity, GroupItem arg) {
        this.owner = owner;
        this.data = data;
        this.state = state;
        this.activity = activity;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (owner.emailAdapter == null || !owner.isAdded()) {
            owner.logger.warn("cannot find email");

            return;
        }

        owner.handler.removeCallbacksAndMessages(data);
        if (owner.setEmailSelected(data, false) && state.isFailed()) {
            AppHelper.showResponseError(activity, arg);
        }
    }
}
