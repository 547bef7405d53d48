/*
 * Opens the amortization screen for the bill setting held by the settings activity, passing the
 * setting's bank id and amount as intent extras.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.constants.IntentKeys;

class BillListSettingDetailListener implements View.OnClickListener {
    final BillListSettingActivity activity;

    BillListSettingDetailListener(BillListSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no setting loaded, the click does nothing.
        if (activity.setting != null) {
            Intent intent = new Intent(activity.getBaseContext(), BankAmorizationActivity.class);
            intent.putExtra(IntentKeys.bankIdKey, activity.setting.getBankId());
            intent.putExtra(IntentKeys.amountKey, activity.setting.getAmount());
            activity.startActivity(intent);
        }
    }
}
