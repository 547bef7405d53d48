package com.bravirel.creditmanager.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.BillPriority;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

/**
 * Adapter for BillPriority rows: a bank icon chosen from the bank code, the bank name, the latest
 * message and its time, and a count badge.
 */
public class BillItemAdapter extends BaseListAdapter {

	public BillItemAdapter(Fragment fragment) {
		super(fragment);
	}



	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.bill_item, viewGroup, false);
		}

		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView bankNameField = (TextView) view.findViewById(R.id.bankNameField);
		TextView timestampField = (TextView) view.findViewById(R.id.timestampField);
		TextView txtCategory = (TextView) view.findViewById(R.id.lblDescription);
		TextView txtCount = (TextView) view.findViewById(R.id.txtCount);

		BillPriority item = (BillPriority) getItem(i);

		int iconResId = FormatUtils.getBankIconResId(context, item.getBankCode());
		icon.setBackgroundResource(iconResId);
		bankNameField.setText(item.getBankName());
		// The badge shows only when the unread count is positive, and zero or negative hides it. Both
		// branches run so a recycled row loses an old badge.
		if(item.getUnreadCount()<=0)
			txtCount.setVisibility(View.GONE);
		else {
			txtCount.setVisibility(View.VISIBLE);
			txtCount.setText(Integer.toString(item.getUnreadCount()));
		}
		txtCategory.setText(item.getLatestBody());
		timestampField.setText(FormatUtils.formatDateTime(item.getLatestDate()));
		return view;
	}
}
