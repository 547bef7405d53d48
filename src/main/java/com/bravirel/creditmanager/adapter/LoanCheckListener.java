/*
 * Stores a card's repaid flag when its check box in LoanAdapter changes. On success it updates the
 * card in memory, asks the adapter's callback to refresh its cards, and rebinds the row's repay
 * title and tip. A failed write shows a retry toast and returns false.
 */
package com.bravirel.creditmanager.adapter;

import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.views.AnimateCheckBox;
import com.bravirel.commons.views.CheckChangingListener;

/**
 * 更新是否还款 
 *
 */
class LoanCheckListener implements CheckChangingListener {
	final LoanAdapter owner;

	final CreditCard item;

	final TextView lblRepayTitle;

	final TextView lblUncheckTips;

	LoanCheckListener(LoanAdapter a, CreditCard card, TextView titleLabel,
			TextView tips) {
		owner = a;
		item = card;
		lblRepayTitle = titleLabel;
		lblUncheckTips = tips;
	}

	@Override
	public boolean onCheckChanging(AnimateCheckBox checkBox, boolean isChecked) {
		boolean success = new CardDao(owner.context).setRepayed(
				item.getCardId(), item.getStatementEnd(), isChecked);
		if (success) {
			item.setRepaid(isChecked);
			// The refresh runs first. The rebind then applies the new flag to the labels captured
			// when this row was bound.
			owner.callback.refreshCards();
			owner.bindRepayStatus(item,lblRepayTitle,lblUncheckTips);
		} else {
			Toast.makeText(owner.context, "账单刚刚更新，请重新操作",
					Toast.LENGTH_SHORT).show();
		}
		return success;
	}
}
