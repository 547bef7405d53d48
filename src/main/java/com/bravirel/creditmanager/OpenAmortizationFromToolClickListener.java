/*
 * Opens BankAmorizationActivity from the tool box with no extras, unlike the repay screen's
 * listener, which passes a bank id and an amount.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

class OpenAmortizationFromToolClickListener implements View.OnClickListener {
    final ToolBoxActivity activity;

    OpenAmortizationFromToolClickListener(ToolBoxActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getBaseContext(), BankAmorizationActivity.class);
        activity.startActivity(intent);
    }
}
