/*
 * Shows one card's balance, the days until its next due date and its minimum payment, and wires
 * the screen's buttons to listeners that read this fragment's card and bankInfo. createContentView
 * finds the views and then calls accepts, which rebinds from the hosting CardActivity's current
 * card; calling accepts again refreshes the screen. Bank records come from a BankDao that is
 * opened in onCreate, together with a CardDao, and closed in onDestroy.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.IntFilter;
import com.bravirel.creditmanager.CardActivity;
import com.bravirel.creditmanager.R;

public class CardDetailFragment extends MenuBaseFragment implements IntFilter {
	private TextView limitText;
	private TextView amountText;
	private TextView billText;
	private BankDao bankStore;
	private CardDao store;
	private View paymentView;
	private View phoneView;
	private View amortizationView;
	/**
	 * Package-private so the click listeners can read the bound card; it is replaced on each bind
	 * and is null when the activity has no card.
	 */
	CreditCard card;
	CardInfo bankInfo;

	/**
	 * The host must be a CardActivity, or the cast throws ClassCastException. With no card, the
	 * texts and buttons keep whatever they last showed.
	 */
	private void bindCard() {
		card = ((CardActivity) getActivity()).getCard();

		if (card != null) {
			// A stale card shows placeholders instead of figures, but its bank record is still
			// looked up so the buttons below still work.
			boolean stale = card.isStale(System.currentTimeMillis());
			bankInfo = bankStore.findById(card.getBankId());
			if (stale) {
				amountText.setText(getString(R.string.unknown_balance,
						"未知"));
				limitText.setText("未知");
				billText.setText("暂缺账单");
			} else {
				amountText.setText(getString(R.string.unknown_balance,
						FormatUtils.formatMoney(card.getBalance())));
				// The view held as limitText shows a day count until the next due date, not a
				// limit.
				limitText.setText(Integer.toString(FormatUtils
						.daysFromNow(card.getNextDueDate())));
				billText.setText(getString(R.string.cardDetailBillFormat,
						FormatUtils.formatMoney(card.getMinPayment())));
			}
			// Dial needs the bank's repayment phone number, which DialClickListener dials.
			// Without a bank record, both buttons are hidden.
			if (bankInfo != null) {
				if (!TextUtils.isEmpty(bankInfo.getRepayTel())) {
				phoneView.setVisibility(View.VISIBLE);
				phoneView.setOnClickListener(new DialClickListener(this));
				} else {
					phoneView.setVisibility(View.GONE);
				}
				paymentView.setVisibility(View.VISIBLE);
				paymentView.setOnClickListener(new PaymentClickListener(this));
				} else {
					paymentView.setVisibility(View.GONE);
					phoneView.setVisibility(View.GONE);
				}
		}
	}

	private void bindButtons(View content) {
		content.findViewById(R.id.btnCheckBill).setOnClickListener(new CheckClickListener(this));
		content.findViewById(R.id.btn_question).setOnClickListener(new QuestionClickListener(this));
		content.findViewById(R.id.btnLoan).setOnClickListener(new LoanClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bankStore = new BankDao(getActivity());
		store = new CardDao(getActivity());
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_card_detail,
				container, false);
		limitText = (TextView) content.findViewById(R.id.caTierVal);
		amountText = (TextView) content.findViewById(R.id.nextAmountText);
		billText = (TextView) content.findViewById(R.id.nextBillText);
		phoneView = content.findViewById(R.id.caPhone);
		paymentView = content.findViewById(R.id.caPayment);
		amortizationView = content.findViewById(R.id.btnAmortization);
		amortizationView.setOnClickListener(new AmortizationClickListener(this));
		// Must follow the findViewById calls, because bindCard writes into these views; accepts
		// ignores the 0.
		accepts(0);
		bindButtons(content);
		return content;
	}

	@Override
	public boolean accepts(int command) {
		// Any command rebinds from the activity's current card, and the method always reports it
		// as handled.
		bindCard();
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bankStore != null) {
			bankStore.close();
		}
		if (store != null) {
			store.close();
		}
	}
}
