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
        // Without a reminder, or with one switched off, the form (dialog 10) sets one.
        if (activity.validator == null || !activity.validator.isDone()) {
            activity.showDialogFragment(10);
        } else {
            // These steps all use the same card number: select the card, switch its reminder off
            // and cancel its annual-fee alarm, then reload.
            activity.settingAdapter.select(activity.setting.getCardId());
            activity.feeStore.disableByCardId(activity.setting.getCardId());
            AnnualFeeAlarm.cancelAlarm(activity.getBaseContext(), activity.setting.getCardId());
            activity.reloadSettings();
        }
    }
}
