/*
 * Turns a typed amount into a manual bill for one card, with the card number carried in the
 * fragment's arguments. newInstance stores the card number, createContentView inflates the amount
 * field, and onConfirmClicked parses the text into cents and asks CardBillManager to create the
 * bill. Only after a bill is created does the click reach the base class's confirm handling. Bad
 * input or a failed save shows a toast and returns false.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.sms.CardBillManager;

/**
 * Dialog 19 of the card list: the amount of a card's current bill, which no message has brought
 * yet. The bill is created as a manual bill of the card's last bill day.
 */
public class ManualBillDialogFragment extends BaseFormFragment {
	private EditText amountEdit;

	public static ManualBillDialogFragment newInstance(String cardNumber) {
		Bundle args = new Bundle();
		args.putString(IntentKeys.cardIdKey, cardNumber);
		ManualBillDialogFragment f = new ManualBillDialogFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public int getDialogType() {
		return 19;
	}

	@Override
	protected boolean onConfirmClicked(View btn, Object... args) {
		FragmentActivity activity = getActivity();
		// Once the view is gone or the fragment is detached there is no field to read, so the
		// click is reported as handled (true) and no bill is created.
		if (!isAdded() || activity == null || amountEdit == null) {
			return true;
		}
		int amount;
		try {
			// The amount is kept in whole cents, so "1000" typed here becomes 100000. Any
			// exception from parsing counts as invalid input.
			amount = FormatUtils.parseCents(UiUtils.getText(amountEdit));
		} catch (Exception ex) {
			Toast.makeText(activity, "请输入有效的账单金额", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The bill is stamped with the current time, and a null result means no bill was created.
		if (CardBillManager.create(activity).createManualBill(
				getArguments().getString(IntentKeys.cardIdKey), System.currentTimeMillis(), amount) == null) {
			Toast.makeText(activity, "修改账单失败，请稍后重试", Toast.LENGTH_SHORT).show();
			return false;
		}
		return super.onConfirmClicked(btn, args);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setTitle("请输入账单金额");
		View view = inflater.inflate(R.layout.cm_ui_edit_amount, container, false);
		amountEdit = (EditText) view.findViewById(R.id.cm_ui_amount_edit);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the field when the view goes lets the null check in onConfirmClicked catch a
		// click that arrives after the view was destroyed.
		amountEdit = null;
	}
}
