/*
 * Binds a sectioned bank list: SectionedAdapter picks the title or item layout for each row and
 * calls bindTitle or bindItem. These cast the payload to a String title or a CardInfo. Titles fill
 * list_line1; items show the bank name and an icon resolved from the card's logo through
 * FormatUtils.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

public class BankSectionAdapter extends SectionedAdapter {

    public BankSectionAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getTitleLayoutId() {
        // Titles and items use different layouts, and getView chooses between them by the entry's
        // title flag.
        return R.layout.setting_section_title;
    }

    /**
     * Sets bank name and bank image on an item row.
     */
    protected void bindBank(int position, View ret, ViewGroup parent, CardInfo key, int sectionIndex) {
        TextView bankName = (TextView) ret.findViewById(R.id.tv_bank);
        ImageView bankIcon = (ImageView) ret.findViewById(R.id.list_image);

        bankName.setText(key.getBankName());

        int iconResId = FormatUtils.getBankIconResId(context, key.getLogo());
        bankIcon.setImageResource(iconResId);
    }

    @Override
    protected void bindItem(int position, View ret, ViewGroup parent, Object model, int sectionIndex) {
        // Payloads added through addItem must be CardInfo, or this cast throws.
        CardInfo key = (CardInfo) model;
        bindBank(position, ret, parent, key, sectionIndex);
    }

    protected void bindTitleText(int position, View ret, ViewGroup parent, String title, int sectionIndex) {
        TextView bankName = (TextView) ret.findViewById(R.id.list_line1);
        bankName.setText(title);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.setting_section_item;
    }

    @Override
    protected void bindTitle(int position, View ret, ViewGroup parent, Object model, int sectionIndex) {
        // Payloads given to addTitle must be Strings for this cast to succeed.
        String title = (String) model;
        bindTitleText(position, ret, parent, title, sectionIndex);
    }
}
