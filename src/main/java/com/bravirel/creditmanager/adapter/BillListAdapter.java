/*
 * Binds one CreditCard per row of a card list owned by a CardListFragment2, filling in name,
 * holder, limit, billing and due days, and the current bill state. Rows whose bill and due days
 * are both known get a BillClickListener on the entry button. Non-stale rows get a
 * BillCheckListener on the repaid checkbox. Both listeners reach back through the package-visible
 * fragment2 field.
 */
package com.bravirel.creditmanager.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.views.AnimateCheckBox;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.fragment.CardListFragment2;

@SuppressLint("SimpleDateFormat")
public class BillListAdapter extends BaseListAdapter {

	/**
	 * Captured once at construction, so every row's staleness and bill month are judged against
	 * the same instant, however late the list is scrolled.
	 */
	private long startTime;
	CardListFragment2 fragment2;

	public BillListAdapter(Fragment context) {
		super(context);
		// The host passed in must be a CardListFragment2; any other Fragment makes this cast throw
		// ClassCastException.
		fragment2 = (CardListFragment2) context;
		startTime = System.currentTimeMillis();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_card, parent, false);
		}

		TextView txtCardDay = (TextView) convertView
				.findViewById(R.id.text_card_day);

		TextView txtCardName = (TextView) convertView
				.findViewById(R.id.text_card_name);
		TextView txtBillDate = (TextView) convertView
				.findViewById(R.id.text_bill_date);

		TextView txtCardDate = (TextView) convertView
				.findViewById(R.id.text_card_date);
		TextView txtInputButton = (TextView) convertView
				.findViewById(R.id.text_input_button);
		TextView txtRemainCount = (TextView) convertView
				.findViewById(R.id.text_remain_count);
		TextView txtLastPayDay = (TextView) convertView
				.findViewById(R.id.text_bill_count);
		TextView txtLimitPayDone = (TextView) convertView
				.findViewById(R.id.text_bill_limit);

		TextView txtDueDate = (TextView) convertView
				.findViewById(R.id.text_due_date);
		TextView txtBillDay = (TextView) convertView
				.findViewById(R.id.text_bill_day);
		AnimateCheckBox checkBox = (AnimateCheckBox) convertView
				.findViewById(R.id.checkbox);
		ImageView imgBank = (ImageView) convertView
				.findViewById(R.id.image_card_bank);

		CreditCard info = (CreditCard) getItem(position);
		int resId = FormatUtils.getBankIconResId(context, info.getBankCode());
		imgBank.setImageResource(resId);

		// Bank name and card number are joined with no separator.
		txtCardName.setText(info.getBankName() + info.getNumber());
		if (TextUtils.isEmpty(info.getHolder())) {
			txtCardDate.setVisibility(View.GONE);
		} else {
			txtCardDate.setText(info.getHolder());
			txtCardDate.setVisibility(View.VISIBLE);
		}

		// A zero or negative limit hides the field. A positive limit is formatted as a whole
		// amount and then grouped with thousands separators.
		if (info.getCreditLimit() > 0) {
			txtLimitPayDone.setText("￥"
					+ FormatUtils.addThousandsSeparators(FormatUtils
							.formatWholeAmount(info.getCreditLimit())));
			txtLimitPayDone.setVisibility(View.VISIBLE);
		} else {
			txtLimitPayDone.setVisibility(View.GONE);
		}

		txtLastPayDay.setText(info.getDoubtCount() + "笔");
		
		// filled stays true only when both the bill day and the due day are positive. Either
		// unknown day switches the row to fixed unknown texts and a non-clickable entry button.
		boolean filled = true;
		if (info.getBillDay() > 0) {
			txtBillDay.setText(context.getString(R.string.word_every_month_x,
					info.getBillDay()));
		} else {
			txtBillDay.setText("未知");
			filled = false;
		}
		if (info.getDueDay() > 0) {
			txtDueDate.setText(context.getString(R.string.word_every_month_x,
					info.getDueDay()));
		} else {
			txtDueDate.setText("未知");
			filled = false;
		}
		if (filled) {
			txtCardDay.setText(info.getPriority() + "天");
			txtInputButton.setOnClickListener(new BillClickListener(this,info));
			txtInputButton.setText("请输入账单金额");
		} else {
			txtCardDay.setText("未知");
			txtInputButton.setClickable(false);
			txtInputButton.setText("暂缺账单");
		}

		// Uses the same startTime as isStale below, so the month text and the stale state agree.
		txtRemainCount.setText(info.computeBillTime(startTime) + "月应还");

		// Stale cards show the entry button and a disabled checkbox. Otherwise the amount is shown
		// and the checkbox reflects isRepaid().
		if (info.isStale(startTime)) {
			txtBillDate.setVisibility(View.GONE);
			txtInputButton.setVisibility(View.VISIBLE);
			checkBox.setChecked(false);
			checkBox.setEnabled(false);
			checkBox.setClickable(false);
		} else {
			txtBillDate.setVisibility(View.VISIBLE);
			txtInputButton.setVisibility(View.GONE);
			txtBillDate
					.setText(FormatUtils.yuanAmountSpan(info.getBalance()));
			checkBox.setEnabled(true);
			checkBox.setClickable(true);
			checkBox.setChecked(info.isRepaid());
			// A new listener is attached on each bind, so it always refers to the card now shown
			// in this recycled row.
			checkBox.setOnCheckStateChangedListener(new BillCheckListener(this, info));
			
		}

		return convertView;
	}

}
