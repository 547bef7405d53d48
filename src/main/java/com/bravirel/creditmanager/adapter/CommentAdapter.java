/*
 * Binds BillSms rows: the message body, its date and time, and a reply link that starts a message
 * to the sender through ReplyClickListener.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.commons.bill.BillSms;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

public class CommentAdapter extends BaseListAdapter {

	public CommentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.comment_item, viewGroup, false);
		}

		TextView lblDescription = (TextView) view
				.findViewById(R.id.lblDescription);
        TextView lblReply = (TextView) view
				.findViewById(R.id.lblReply);
		TextView lblInterval = (TextView) view.findViewById(R.id.lblInterval);

		BillSms item = (BillSms) getItem(i);

		lblDescription.setText(item.getBody());

        String address=item.getAddress();
        // The link appears only for a non-empty address. A fresh listener is attached on each
        // bind, so a recycled row replies to its current sender and not to an earlier one.
        if (!TextUtils.isEmpty(address)) {
            lblReply.setVisibility(View.VISIBLE);
            // The address is prefixed with a fixed reply label.
            lblReply.setText("回复 " + address);
            lblReply.setOnClickListener(new ReplyClickListener(this,address));
        } else {
            lblReply.setVisibility(View.GONE);
        }

		lblInterval.setText(FormatUtils.formatDateTime(item.getDate()));

		return view;
	}
}
