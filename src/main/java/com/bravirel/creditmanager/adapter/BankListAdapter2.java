package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

/**
 * Rows of CardInfo entries showing bank name and bank image.
 */
public class BankListAdapter2 extends BaseListAdapter {
    public BankListAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View ret, ViewGroup parent) {
        if (ret == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.bank_list_item2, parent, false);
        }
        ImageView imageView = (ImageView) ret.findViewById(R.id.list_image);
        TextView textView = (TextView) ret.findViewById(R.id.tv_bank);

        CardInfo b = (CardInfo) getItem(position);
        textView.setText(b.getBankName());

        // The image is looked up from the logo and set as the image resource rather than the
        // background.
        int bankImgResId = FormatUtils.getBankIconResId(context, b.getLogo());
        imageView.setImageResource(bankImgResId);

        return ret;
    }
}
