/*
 * Saves a repaid toggle for one statement through CardDao.setRepayed, keyed by card id and
 * statement end. Only a true result updates the in-memory CreditCard and asks the owning
 * CardListFragment2 to refresh its cards.
 */
package com.bravirel.creditmanager.adapter;

import android.widget.Toast;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.views.AnimateCheckBox;
import com.bravirel.commons.views.CheckChangingListener;

class BillCheckListener implements CheckChangingListener {
	final BillListAdapter adapter;
	final CreditCard bill;

	BillCheckListener(BillListAdapter adapter, CreditCard bill) {
		this.adapter = adapter;
		this.bill = bill;
	}

	@Override
	public boolean onCheckChanging(AnimateCheckBox checkBox, boolean checked) {
		CardDao dao = new CardDao(adapter.context);
		boolean success = dao.setRepayed(bill.getCardId(), bill.getStatementEnd(), checked);

		// On failure the bill stays unchanged, a short toast appears, and false is returned to the
		// checkbox.
		if (success) {
			bill.setRepaid(checked);
			adapter.fragment2.refreshCards();
		} else {
			Toast.makeText(adapter.context, "账单刚刚更新，请重新操作", Toast.LENGTH_SHORT)
					.show();
		}
		return success;
	}
}
