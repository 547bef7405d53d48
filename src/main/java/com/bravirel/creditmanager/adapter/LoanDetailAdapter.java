/*
 * Shows CreditCard rows in card_item2: a background icon from the bank code, the bank name with
 * the card number, the holder with the credit limit, and a day span that FormatUtils derives from
 * getPriority. The adapter is built from a Fragment, so startForResult returns results to it.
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

public class LoanDetailAdapter extends BaseListAdapter {

    public LoanDetailAdapter(Fragment context) {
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
        // A null or empty holder becomes "", so the line starts with a space instead of "null".
        logo = TextUtils.isEmpty(logo) ? "" : logo;
        // A limit of 0 or less shows the fixed unknown text instead of a formatted amount.
        String limit = card.getCreditLimit() > 0 ? FormatUtils.formatMoney(card.getCreditLimit()) : "未知";
        String am = String.format("%s 额度 ￥%s", logo, limit);
        amount.setText(am);

        String daySpan = FormatUtils.daySpan(card.getPriority());
        day.setText(daySpan);
        return ret;
    }
}
