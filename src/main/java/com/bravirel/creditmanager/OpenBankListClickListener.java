/*
 * Opens SupportBankListActivity; calling activity.startActivity applies the slide-in transition
 * from BaseFragmentActivity.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenBankListClickListener implements OnClickListener {
    

    OpenBankListClickListener(EmailImportActivity activity) {
        this.activity = activity;
    }
    final EmailImportActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent =new Intent(activity.getBaseContext(), SupportBankListActivity.class);
        activity.startActivity(intent);
    }
}
