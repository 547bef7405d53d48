/*
 * Loads consumption data off the main thread and fills a ConsumptionFragment. onPreExecute
 * captures the attached activity, clears the adapter, hides the header texts and shows dialog 1.
 * doInBackground collects the bills, groups them by month, and counts cards and totals.
 * onPostExecute shows the groups and figures and removes the dialog. The counters are fields
 * written in the background and read afterwards on the main thread.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.view.View;

import com.bravirel.commons.bill.MonthlyBillGroup;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.BackgroundTask;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

import java.util.List;

class ConsumptionLoadTask extends BackgroundTask {

	final ConsumptionFragment owner;
	int totalAmount;
	int bankCount;
	int recordCount;
	Activity activity;

	ConsumptionLoadTask(ConsumptionFragment fragment) {
		this.owner = fragment;
	}
	
	
	protected List queryItems(Void...params) {
		List results = null;
		// The activity is null when the fragment was not attached at onPreExecute. The result then
		// stays null, and showItems shows the empty view.
		if (activity != null) {
			final List items = owner.collectItems(activity);
			results = MonthlyBillGroup.groupByMonth(items);
			CardDao dao = new CardDao(activity);
			
			this.bankCount = dao.countRows();
			dao.close();
			
			if (results != null) {
				// The totals are summed over the groups: groups with 3 and 2 bills give
				// recordCount 5, and totalAmount adds up each group's total the same way.
				for (MonthlyBillGroup mnthList : (List<MonthlyBillGroup>) results) {
					recordCount += mnthList.getBillCount();
					totalAmount += mnthList.getTotalAmount();
				}
			}
		}
		return results;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return queryItems((Void[]) params);
	}
	
	@Override
	protected void onPreExecute() {
		activity = owner.getAttachedActivity();
		if (activity != null) {
		
			owner.consumptionAdapter.clear();
			
			owner.totalText.setVisibility(View.INVISIBLE);
			owner.countText.setVisibility(View.INVISIBLE);
			owner.amountText.setVisibility(View.INVISIBLE);
			owner.emptyView.setVisibility(View.GONE);
			owner.showDialogSafe(1);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		showItems((List) result);
	}

	protected void showItems(List results) {
		Activity activity = owner.getAttachedActivity();
		if (activity != null) {
			if (results != null && owner.consumptionAdapter != null) {
				owner.consumptionAdapter.addAll(results);
				owner.consumptionAdapter.notifyDataSetChanged();
				
				owner.countText.setText(activity.getString(R.string.consumption_count, bankCount));
				owner.amountText.setText(activity.getString(R.string.consumption_amount, FormatUtils.formatMoney(totalAmount)));
				owner.totalText.setText(activity.getString(R.string.consumption_total, recordCount));
				
				owner.totalText.setVisibility(View.VISIBLE);
				owner.countText.setVisibility(View.VISIBLE);
				owner.amountText.setVisibility(View.VISIBLE);				
				owner.emptyView.setVisibility(View.GONE);
			} else {
				owner.emptyView.setVisibility(View.VISIBLE);
			}

			// The loading dialog is removed after either outcome, but only while an activity is
			// attached.
			owner.removeDialogSafe(1);
		}

	}
}
