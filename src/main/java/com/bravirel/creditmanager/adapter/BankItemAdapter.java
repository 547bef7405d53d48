/*
 * Binds a sectioned list in which title rows hold BankInfo summaries and item rows hold Bill
 * records. The SectionedAdapter callbacks bindTitle and bindItem cast the row object and pass it
 * to bindSummary or bindRecord. Each bind sets every view's visibility explicitly, because rows
 * are reused between record kinds.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.Bill;
import com.bravirel.commons.bill.BankInfo;
import com.bravirel.commons.bill.CardBill;
import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.RangeConfig;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

public class BankItemAdapter extends SectionedAdapter {

	public BankItemAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getTitleLayoutId() {
		return R.layout.item_record_name;
	}

	protected void bindRecord(int position, View itemView, ViewGroup parent,
			Bill record, int sectionId) {

		View endView = itemView.findViewById(R.id.view_empty);
		ImageView imageView = (ImageView) itemView
				.findViewById(R.id.image_bank);
		TextView textName = (TextView) itemView.findViewById(R.id.text_name);
		TextView textNumber = (TextView) itemView
				.findViewById(R.id.text_number);
		TextView textAmount = (TextView) itemView
				.findViewById(R.id.text_amount);

		// A CardBill record is drawn as a blank spacer: every content view is hidden and only the
		// view_empty filler is shown.
		if (record instanceof CardBill) {
			imageView.setVisibility(View.GONE);
			textName.setVisibility(View.GONE);
			textNumber.setVisibility(View.GONE);
			textAmount.setVisibility(View.GONE);
			endView.setVisibility(View.VISIBLE);
		} else {
			// RangeConfig records show date and time, while all other bills show only the date;
			// both come from getDate().
			if (record instanceof RangeConfig) {
				textNumber.setText(FormatUtils.formatDateTime(record.getDate()));
			} else {
				textNumber.setText(FormatUtils.formatDate(record.getDate()));
			}

			// A new BankDao looks up the bank on every bind, keyed by the record's bank id. A null
			// result falls back to a generic icon and fixed unknown-bank text.
			BankDao dao = new BankDao(context);
			CardInfo info = dao.findById(record.getBankId());
			if (info != null) {
				int resId = FormatUtils.getBankIconResId(context,
						info.getLogo());
				imageView.setImageResource(resId);
				// A non-empty number is appended straight after the bank name with no separator.
				if (!TextUtils.isEmpty(record.getNumber())) {
					textName.setText(info.getBankName() + record.getNumber());
				} else {
					textName.setText(info.getBankName());
				}

			} else {
				imageView.setImageResource(R.drawable.ic_bank_unknown);
				textName.setText("未知银行");
			}

			textAmount.setText("￥" + FormatUtils.formatMoney(record.getAmount()));

			// These are shown again explicitly because a recycled row may last have displayed a
			// CardBill spacer, with these views gone.
			imageView.setVisibility(View.VISIBLE);
			textName.setVisibility(View.VISIBLE);
			textNumber.setVisibility(View.VISIBLE);
			textAmount.setVisibility(View.VISIBLE);
			endView.setVisibility(View.GONE);

		}
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_record_number;
	}

	@Override
	protected void bindItem(int position, View itemView, ViewGroup parent,
			Object item, int sectionId) {
		bindRecord(position, itemView, parent, (Bill) item, sectionId);
	}

	protected void bindSummary(int position, View itemView, ViewGroup parent,
			BankInfo item, int sectionId) {

		View endView = itemView.findViewById(R.id.view_end_line);
		ImageView imageView = (ImageView) itemView
				.findViewById(R.id.image_bank);
		TextView textName = (TextView) itemView.findViewById(R.id.text_name);
		TextView textCode = (TextView) itemView.findViewById(R.id.text_number);
		TextView textAmount = (TextView) itemView.findViewById(R.id.text_amount);

		textName.setText(item.getTitle());
		textCode.setText(item.getDateRange());
		textAmount.setText("￥"
				+ FormatUtils.formatMoney(item.getAmountTotal()));
		imageView.setImageResource(item.getIconRes());

		// The divider under a summary is hidden only when another row follows and that row is a
		// title, so the last row always shows it. Example: with 5 rows, position 3 hides it if
		// isTitle(4) is true, and position 4 always shows it.
		if (position < getCount() - 1 && isTitle(position + 1)) { // 下一项为title
			endView.setVisibility(View.GONE);
		} else {
			endView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void bindTitle(int position, View itemView, ViewGroup parent,
			Object item, int sectionId) {
		bindSummary(position, itemView, parent, (BankInfo) item, sectionId);
	}

}
