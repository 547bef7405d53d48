/*
 * Starts SocialStatusCalculationActivity from ToolBoxActivity on every click without any extras;
 * the listener keeps only the activity reference.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

class OpenSocialStatusClickListener implements View.OnClickListener {
    final ToolBoxActivity activity;

    OpenSocialStatusClickListener(ToolBoxActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // 打开社会地位计算
        Intent intent = new Intent(activity.getBaseContext(), SocialStatusCalculationActivity.class);
        activity.startActivity(intent);
    }
}
