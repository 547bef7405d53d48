/*
 * Lists CreditCard items in the same item_bank row layout as BankListAdapter. The icon comes from
 * the card's bank code, and the bank name and card number are joined with a single space.
 */
package com.bravirel.creditmanager.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

public class LoanItemAdapter extends BaseListAdapter {

    public LoanItemAdapter(Fragment context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, parent, false);
        }

        ImageView imgBank = (ImageView) convertView
                .findViewById(R.id.image_bank);
        TextView txtBank = (TextView) convertView.findViewById(R.id.text1);

        CreditCard info = (CreditCard) getItem(position);
        int resId = FormatUtils.getBankIconResId(context, info.getBankCode());
        // The icon is set as the view's background, not its image source. It is rewritten on every
        // bind, so recycled rows never keep a previous card's icon.
        imgBank.setBackgroundResource(resId);
        txtBank.setText(info.getBankName() + " " + info.getNumber());
        return convertView;
    }

}
