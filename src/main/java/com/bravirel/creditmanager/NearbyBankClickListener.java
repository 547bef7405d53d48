/*
 * Opens NearbyBankActivity from RepayActivity for the card given when the listener was built,
 * passing that card's bank name.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.constants.IntentKeys;

class NearbyBankClickListener implements View.OnClickListener {
    final RepayActivity activity;
    final CardInfo info;

    NearbyBankClickListener(RepayActivity activity, CardInfo info) {
        this.activity = activity;
        this.info = info;
    }
    @Override
    public void onClick(View view) {
        // 打开附近网点界面
        Intent intent = new Intent(activity.getBaseContext(), NearbyBankActivity.class);
        // The bank name is the nearby screen's only extra.
        intent.putExtra(IntentKeys.bankNameKey, info.getBankName());
        // The card is captured in the constructor, so the click always opens that card's bank and
        // never reads the activity's currentCard.
        activity.startActivity(intent);
    }
}
