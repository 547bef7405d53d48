/*
 * Dialog form for changing the amount of one card bill, identified by a title and a statement end
 * time. newInstance packs the title, end time and current amount into arguments, and onCreate
 * reads them back. createContentView prefills the amount field, and onActivityCreated dismisses
 * the dialog when the title or end time is unusable. On confirm, the text is parsed with
 * FormatUtils.parseCents and saved through CardBillManager.saveBillDate, and a toast reports
 * success, a failed save or invalid input.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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

public class ModifyBillDialogFragment extends BaseFormFragment {
	private String billTitle;
	private long statementEndTime;
	/**
	 * The amount as first passed in. It is used only to prefill the field and is never overwritten
	 * by the edited value.
	 */
	private int amount;
	private EditText amountEdit;

	/**
	 * These keys must match the ones read back in onCreate(). The amount uses the same int unit that
	 * formatMoney displays and parseCents returns.
	 */
	public static ModifyBillDialogFragment newInstance(String title,
			long endTime, int amount) {
		Bundle args = new Bundle();
		args.putString(IntentKeys.cardIdKey, title);
		args.putLong("ModifyBillListDialogFragment.ModifyBillListDialogFragment.statement_end_time", endTime);
		args.putInt("ModifyBillListDialogFragment.ModifyBillListDialogFragment.amount", amount);
		ModifyBillDialogFragment f = new ModifyBillDialogFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public int getDialogType() {
		return 21;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, billTitle stays null and statementEndTime stays 0, so
		// onActivityCreated dismisses the dialog.
		Bundle bundle = getArguments();
		if (bundle != null) {
			billTitle = bundle.getString(IntentKeys.cardIdKey);
			amount = bundle.getInt("ModifyBillListDialogFragment.ModifyBillListDialogFragment.amount");
			statementEndTime = bundle.getLong("ModifyBillListDialogFragment.ModifyBillListDialogFragment.statement_end_time");
		}
	}

	/**
	 * Returns false only when an exception is caught. The catch also covers saveBillDate, so any
	 * exception there shows the invalid-amount toast as well. A failed save and a missing field
	 * both fall through to true, but only a successful save runs the base confirm handling.
	 */
	@Override
	protected boolean onConfirmClicked(View btn, Object... args) {
		FragmentActivity activity = getActivity();
		if (isAdded() && activity != null) {
			if (amountEdit != null) {
				String text = UiUtils.getText(amountEdit);

				try {
					// This local shadows the field, so the field keeps its original amount.
					int amount = FormatUtils.parseCents(text);
					boolean saved = CardBillManager.create(activity)
							.saveBillDate(billTitle, statementEndTime, amount);
					if (saved) {
						Toast.makeText(activity, "修改账单成功", Toast.LENGTH_SHORT)
								.show();
						super.onConfirmClicked(btn, args);
						return true;
					} else {
						Toast.makeText(activity, "修改账单失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					logger.error(ex);
					Toast.makeText(activity, "请输入有效的账单金额",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setTitle("请输入账单金额");
		View view = inflater.inflate(R.layout.cm_ui_edit_amount, container,
				false);
		amountEdit = (EditText) view.findViewById(R.id.cm_ui_amount_edit);
		// formatMoney and parseCents work on the same int, so confirming unchanged text should
		// save the original amount.
		amountEdit.setText(FormatUtils.formatMoney(amount));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A dismiss here covers both missing arguments (null title, end time 0) and non-positive
		// end times passed to newInstance.
		if (TextUtils.isEmpty(billTitle) || statementEndTime <= 0) {
			logger.error("error");
			dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the field makes onConfirmClicked skip parsing once the view is gone.
		amountEdit = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
