/*
 * Each getView call casts the row item to CardInfo, so the list must hold only CardInfo objects.
 * The logo value goes through FormatUtils.getBankIconResId and is applied with
 * setBackgroundResource, not as the image source.
 */
package com.bravirel.creditmanager.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

/**
 * Lists CardInfo items, each row showing a bank icon and the bank name. Views are reused through
 * convertView.
 */
public class BankListAdapter extends BaseListAdapter {

    public BankListAdapter(Fragment context) {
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

        // Both views are rewritten on every bind, so a recycled row never keeps the previous
        // item's icon or name.
        CardInfo info = (CardInfo) getItem(position);
        int resId = FormatUtils.getBankIconResId(context, info.getLogo());
        imgBank.setBackgroundResource(resId);
        txtBank.setText(info.getBankName());
        return convertView;
    }

}
