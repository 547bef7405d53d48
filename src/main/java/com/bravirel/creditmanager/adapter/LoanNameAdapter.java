/*
 * Lists CreditCard choices as bank name plus number and marks the row whose card id matches the
 * selection. select stores an id and calls notifyDataSetChanged, so each visible row rebinds and
 * compares its card's getCardId with it.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

public class LoanNameAdapter extends BaseListAdapter {
    /**
     * Number of the card whose row is marked; null marks none.
     */
    private String selected;

    public LoanNameAdapter(Context context) {
        super(context);
    }

    public void select(String cardNumber) {
        // The redraw is needed because the mark is applied only in getView.
        selected = cardNumber;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View ret, ViewGroup parent) {
        if (ret == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.card_dialog_item, parent, false);
        }
        TextView bankName = (TextView) ret.findViewById(R.id.list_title);
        ImageView bankIcon = (ImageView) ret.findViewById(R.id.list_icon);

        CreditCard item = (CreditCard) getItem(position);

        // The name and number are joined with no separator.
        String name = item.getBankName() + item.getNumber();
        bankName.setText(name);
        // Set on every bind so recycled views drop a stale mark; a null selection marks no row.
        ret.setSelected(item.getCardId().equals(selected));

        // The icon is chosen by the card's bank code.
        int iconResId = FormatUtils.getBankIconResId(context, item.getBankCode());
        bankIcon.setBackgroundResource(iconResId);
        return ret;
    }
}
