package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.BankAmorizationActivity;

class AmortizationClickListener implements View.OnClickListener {

	CardDetailFragment owner;
	AmortizationClickListener(CardDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		FragmentActivity act = owner.getAttachedActivity();
        // Needs a bound card. Bank id and amount come from getBankId and getBalance, the same
        // getters the detail screen uses.
        if ((owner.card == null) || (act == null)) {
            return;
        }
        Intent intent = new Intent(act, BankAmorizationActivity.class);
        intent.putExtra(IntentKeys.bankIdKey, owner.card.getBankId());
        intent.putExtra(IntentKeys.amountKey, owner.card.getBalance());
        owner.startActivity(intent);
	}
}
