/*
 * Click listener on each tile of CardListFragment's card row. It opens RepayActivity, passing the
 * card id when a card is set; the more tile has a null card and opens it without one.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.RepayActivity;

class RepayClickListener implements View.OnClickListener {
	
	final CardListFragment fragment;
	final CreditCard card;
	
	RepayClickListener(CardListFragment fragment, CreditCard card) {
		this.fragment = fragment;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		FragmentActivity context = this.fragment.getAttachedActivity();
		if(null != context) {
			Intent intent = new Intent(context, RepayActivity.class);
			if(null != this.card) {
				intent.putExtra(IntentKeys.cardIdKey, this.card.getCardId());
			}
			// Request code 11 makes onActivityResult() reload the cards on RESULT_OK.
			this.fragment.startActivityForResult(intent, 11);
		}
	}
}
