/*
 * Logs the toolbox loan-entry analytics event and then starts LoanActivity; unlike the
 * calculator's loan listener, it sends no utm medium extra.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

import com.bravirel.creditmanager.analytics.AnalyticsEvents;

class OpenLoanClickListener implements View.OnClickListener {
    final ToolBoxActivity activity;

    OpenLoanClickListener(ToolBoxActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // The event is logged on every click, before the activity is started.
        AnalyticsEvents.logEvent(activity.getBaseContext(), AnalyticsEvents.loanEnterToolbox);
        // open loan page
        Intent i = new Intent(activity.getBaseContext(), LoanActivity.class);
        activity.startActivity(i);
    }
}
