/*
 * Click handler that asks its owning settings activity to show dialog 11 on each tap, through
 * showDialogFragment.
 */
package com.bravirel.creditmanager;

import android.view.View;

class BillTypeClickListener implements View.OnClickListener {

    final BillListSettingActivity owner;

    BillTypeClickListener(BillListSettingActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View paramView) {
        owner.showDialogFragment(11);
    }

}
