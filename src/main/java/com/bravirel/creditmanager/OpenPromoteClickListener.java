/*
 * Starts PromoteAnalyseActivity from ToolBoxActivity on every click without any extras; the
 * listener keeps only the activity reference.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

class OpenPromoteClickListener implements View.OnClickListener {
    final ToolBoxActivity activity;

    OpenPromoteClickListener(ToolBoxActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getBaseContext(), PromoteAnalyseActivity.class);
        activity.startActivity(intent);
    }
}
