/*
 * Click handler that opens the PK screen from the bill list settings activity, building the intent
 * from the owner's base context.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

class PkOpenClickListener implements View.OnClickListener {

    final BillListSettingActivity owner;

    PkOpenClickListener(BillListSettingActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View paramView) {
        Intent intent = new Intent(owner.getBaseContext(), PKActivity.class);
        owner.startActivity(intent);
    }

}
