/*
 * Dialog listing the cards due for repayment, taken from MainPagerActivity. The view and an empty
 * adapter are built in onCreateView. The cards arrive only in onActivityCreated, where each gets
 * its bank code from BankDao before being added to the adapter. The dialog can be cancelled,
 * including by a touch outside it.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.database.BankDao;
import com.bravirel.creditmanager.MainPagerActivity;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.LoanItemAdapter2;

import java.util.List;

/**
 * Dialog type 17 listing cards due for repayment. A tap on the root view calls the same dismiss() used
 * when the list is empty.
 */
public class RepayReminderFragment extends BaseDialogFragment implements View.OnClickListener {

	private LoanItemAdapter2 cardAdapter;

	@Override
	public int getDialogType() {
		return 17;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_repay_reminder, container,
				false);
		ListView listView = (ListView) view.findViewById(R.id.cards);
		TextView tvTitle = (TextView) view.findViewById(R.id.title);
		TextView time = (TextView) view.findViewById(R.id.time);
		tvTitle.setText("还款提醒");
		time.setText("还款倒计时");

		// Empty here; filled in onActivityCreated once the host activity is known.
		cardAdapter = new LoanItemAdapter2(this);
		listView.setAdapter(cardAdapter);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate so the style and DialogTheme are in place before onCreateDialog builds
		// the dialog.
		setStyle(2, R.style.DialogTheme);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The cancel flags are set only when the base class returns a dialog.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		if (dialog != null) {
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentActivity activity = getActivity();
		// With any other host, no cards are loaded and the dialog stays open with an empty list.
		if (activity instanceof MainPagerActivity) {
			
			MainPagerActivity mainActivity = ((MainPagerActivity) activity);
			List<CreditCard> cards = mainActivity.getRepayReminderCards();
			if (cards != null && cards.size() > 0) {
				BankDao bankManager = new BankDao(activity);
				CardInfo bank;
				for (CreditCard card : cards) {
					bank = bankManager.findById(card.getBankId());
					// An unknown bank is logged, and the card stays listed without a bank code.
					if (bank != null) {
						card.setBankCode(bank.getLogo());
					} else {
						logger.error("cannot get bank for id:"
								+ card.getBankId());
					}
				}
				bankManager.close();
				// notifyDataSetChanged redraws the list with the cards just added.
				cardAdapter.addAll(cards);
				cardAdapter.notifyDataSetChanged();
			} else {
				// A null or empty list calls dismiss() at once.
				logger.error("getRepayReminderCards returns empty! dismiss self!");
				dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

}
