/*
 * Shows CreditCard rows in the same card_item2 layout as LoanDetailAdapter, but with the balance
 * due on the amount line and a day span that FormatUtils derives from getStatusCode. The adapter
 * is built from a Fragment, so startForResult returns results to it.
 */
package com.bravirel.creditmanager.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

public class LoanItemAdapter2 extends BaseListAdapter {

    public LoanItemAdapter2(Fragment context) {
        super(context);
    }

    @Override
    public View getView(int position, View ret, ViewGroup parent) {
        if (ret == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.card_item2, parent, false);
        }

        ImageView bankIcon = (ImageView) ret.findViewById(R.id.list_icon);
        TextView bankName = (TextView) ret.findViewById(R.id.list_title);
        TextView amount = (TextView) ret.findViewById(R.id.amount);
        TextView day = (TextView) ret.findViewById(R.id.day);

        CreditCard card = (CreditCard) getItem(position);

        int iconResId = FormatUtils.getBankIconResId(context, card.getBankCode());
        bankIcon.setBackgroundResource(iconResId);

        String desc = String.format("%s %s", card.getBankName(), card.getNumber());
        bankName.setText(desc);

        String logo = card.getHolder();
        // A null or empty holder becomes "", leaving a leading space.
        logo = TextUtils.isEmpty(logo) ? "" : logo;
        // Unlike the limit in LoanDetailAdapter, the balance is formatted even when it is zero or
        // negative.
        String formatMoney = FormatUtils.formatMoney(card.getBalance());
        String am = String.format("%s 应还 ￥%s", logo, formatMoney);
        amount.setText(am);

        String daySpan = FormatUtils.daySpan(card.getStatusCode());
        day.setText(daySpan);
        return ret;
    }
}
