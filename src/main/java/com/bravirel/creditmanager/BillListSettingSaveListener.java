package com.bravirel.creditmanager;

import android.view.View;

import com.bravirel.creditmanager.sms.AnnualFeeAlarm;

class BillListSettingSaveListener implements View.OnClickListener {
    final BillListSettingActivity activity;

    BillListSettingSaveListener(BillListSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.log.debug("onClick");
        // A null validator counts as a failed check, so dialog 10 is shown and nothing is saved.
        if (activity.validator == null || !activity.validator.isValid()) {
            // validate before save;
            activity.showDialogFragment(10);
        } else {
            // These three steps all use the same card number: select the card, cancel its
            // annual-fee alarm, then reload.
            activity.settingAdapter.select(activity.setting.getCardNumber());
            AnnualFeeAlarm.cancelAlarm(activity.getBaseContext(), activity.setting.getCardNumber());
            activity.reloadSettings();
        }
    }
}
