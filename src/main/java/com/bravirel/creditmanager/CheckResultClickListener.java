package com.bravirel.creditmanager;

import android.view.View;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.util.AppHelper;

class CheckResultClickListener implements View.OnClickListener {
    final RepayActivity activity;

    CheckResultClickListener(RepayActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // currentCard must be set, or getCardId throws NullPointerException. The card details
        // map is keyed by card id.
        boolean result = AppHelper.launchAlipay(activity, activity.currentCard, (CardInfo) activity.cardDetails.get(activity.currentCard.getCardId()));
        activity.log.debug("result:" + result);
    }
}
