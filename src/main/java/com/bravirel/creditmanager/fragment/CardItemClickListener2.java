/*
 * Opens CardActivity for a tapped CreditCard row, passing its card id; rows holding other objects,
 * and taps while detached, are ignored.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.CardActivity;

class CardItemClickListener2 implements AdapterView.OnItemClickListener {

	CardListFragment2 owner;
	CardItemClickListener2(CardListFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		FragmentActivity act = owner.getAttachedActivity();
		if (act == null) {
			return;
		}
		
		Object obj = parent.getItemAtPosition(position);
		if (obj instanceof CreditCard) {
			Intent intent = new Intent(act, CardActivity.class);
			intent.putExtra(IntentKeys.cardIdKey, ((CreditCard)obj).getCardId());
			// Request code 10 is the one CardListFragment2.onActivityResult checks before
			// reloading the list on RESULT_OK.
			owner.startActivityForResult(intent, 10);
		}

	}
}
