/*
 * Dialog listing the host's use-guide cards. onCreateView builds the list and adapter, then
 * onActivityCreated, which runs after it, fills the adapter from MainPagerActivity, swapping each
 * card's bank code for its bank logo via BankDao. A tap on the content or outside closes it.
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
import com.bravirel.creditmanager.adapter.LoanDetailAdapter;

import java.util.List;

public class UseGuideDialogFragment extends BaseDialogFragment implements
		View.OnClickListener {

	@Override
	public int getDialogType() {
		return 18;
	}

	private LoanDetailAdapter guideAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_repay_reminder,
				container, false);
		ListView guideList = (ListView) view
				.findViewById(R.id.loan_detail_listview);
		TextView titleView = (TextView) view.findViewById(R.id.headtext);
		TextView topviewtext = (TextView) view.findViewById(R.id.topviewtext);
		titleView.setText("刷卡指引");
		topviewtext.setText("今日免息排行");
		// guideAdapter must exist before onActivityCreated adds cards to it.
		guideAdapter = new LoanDetailAdapter(this);
		guideList.setAdapter(guideAdapter);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(2, R.style.DialogTheme);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Flags are set only on a non-null dialog; together they let back presses and outside taps
		// close it.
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
		// With any other host the list stays empty and the dialog stays open.
		if (activity instanceof MainPagerActivity) {
			List<CreditCard> cards = ((MainPagerActivity) activity)
					.getUseGuideCards();
			if (cards != null && cards.size() > 0) {
				BankDao dao = new BankDao(activity);
				// Each card's bank code is replaced by the logo of the bank found for
				// getBankId(). A card with no match keeps its bank code and is only logged.
				for (CreditCard card : cards) {
					CardInfo bank = dao.findById(card
							.getBankId());
					if (bank != null) {
						card.setBankCode(bank.getLogo());
					} else {
						logger.warn("cannot get bank for id:"
								+ card.getBankId());
					}
				}
				// The DAO is closed only after every lookup, before the cards reach the adapter.
				dao.close();
				guideAdapter.addAll(cards);
				guideAdapter.notifyDataSetChanged();
			} else {
				logger.warn("getUseGuideCards returns empty! dismiss self!");
				// A null or empty list closes the dialog instead of showing an empty one.
				dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
