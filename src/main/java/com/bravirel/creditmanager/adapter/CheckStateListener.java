/*
 * Handles the repay check box on RepayListAdapter's first row, acting on whatever card the adapter
 * last loaded into currentItem. A successful database write marks the card repaid, sets the
 * activity result to OK and hides the given view when checked. A failed write shows a retry toast.
 */
package com.bravirel.creditmanager.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.views.AnimateCheckBox;
import com.bravirel.commons.views.CheckChangingListener;

class CheckStateListener implements CheckChangingListener {
	final RepayListAdapter owner;
	final View view;

	CheckStateListener(RepayListAdapter a, View v) {
		owner = a;
		view = v;
	}

	@Override
	public boolean onCheckChanging(AnimateCheckBox checkBox, boolean isChecked) {
		boolean success = false;
		// With no card loaded, the write is skipped and false is returned.
		if (owner.currentItem != null) {
			success = new CardDao(owner.context).setRepayed(
					owner.currentItem.getCardId(), owner.currentItem.getStatementEnd(), isChecked);
			if (success) {
				owner.currentItem.setRepaid(isChecked);
				// tell the activity that the card has changed
				owner.activity.setResult(Activity.RESULT_OK);
				view.setVisibility(isChecked ? View.GONE : View.VISIBLE);
			} else {
				Toast.makeText(owner.context, "账单刚刚更新，请重新操作",
						Toast.LENGTH_SHORT).show();
			}
		}
		return success;
	}
}
