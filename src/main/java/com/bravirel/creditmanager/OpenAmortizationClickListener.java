/*
 * Opens BankAmorizationActivity for the card currently shown in RepayActivity and passes that
 * card's bank and amount as extras.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.constants.IntentKeys;

class OpenAmortizationClickListener implements View.OnClickListener {
    final RepayActivity activity;

    OpenAmortizationClickListener(RepayActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // When no card is selected the click does nothing, so the getters are never called on
        // null.
        if(activity.currentCard != null) {
            Intent intent = new Intent(activity.getBaseContext(), BankAmorizationActivity.class);
            intent.putExtra(IntentKeys.bankIdKey, activity.currentCard.getBank());
            intent.putExtra(IntentKeys.amountKey, activity.currentCard.getAmount());
            activity.startActivity(intent);
        }
    }
}
