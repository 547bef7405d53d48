/*
 * Click handler that opens the card edit screen for the owner's currently selected card and passes
 * that card's id as an extra.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.constants.IntentKeys;

class CardModifyClickListener implements View.OnClickListener {

    CardModifyClickListener(BillListSettingActivity activity) {
        owner = activity;
    }

    final BillListSettingActivity owner;

    @Override
    public void onClick(View paramView) {
        Intent intent = new Intent(owner.getBaseContext(), CardModifyActivity.class);
        // selectedCard must be set before a click, or getCardId fails on null.
        intent.putExtra(IntentKeys.cardIdKey, owner.selectedCard.getCardId());
        // Started for a result under request code 156, so the owner's result handling receives the
        // edit outcome under that code.
        owner.startActivityForResult(intent, 156);
    }

}
