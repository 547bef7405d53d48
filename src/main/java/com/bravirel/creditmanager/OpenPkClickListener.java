/*
 * Starts PKActivity from ToolBoxActivity on every click without extras; the listener keeps only
 * the activity reference.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

class OpenPkClickListener implements View.OnClickListener {
    final ToolBoxActivity activity;

    OpenPkClickListener(ToolBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity.getBaseContext(), PKActivity.class);
        activity.startActivity(i);
    }
}
