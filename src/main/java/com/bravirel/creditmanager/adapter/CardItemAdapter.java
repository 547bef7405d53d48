/*
 * Shows BannerItem rows. The icon loads from the item's icon URL through TrackedAdapter's loader,
 * with default_bank as the placeholder id. Three text lines come from string resources formatted
 * with the organisation and product names, totals, quota and monthly figure. getKey returns that
 * same URL, so preloading of the icon starts when the item is added.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.BannerItem;
import com.bravirel.creditmanager.R;

public class CardItemAdapter extends TrackedAdapter {

    public CardItemAdapter(Context context) {
        super(context);
    }

    public String getKey(BannerItem item) {
        return item.getIconUrl();
    }

    /**
     * TrackedAdapter calls this overload; a row that is not a BannerItem throws ClassCastException
     * here.
     */
    @Override
    public String getKey(Object item) {
        return getKey((BannerItem) item);
    }

    @Override
    public View getView(int position, View ret, ViewGroup parent) {
        if (ret == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.card_item, parent, false);
        }
        ImageView bankIcon = (ImageView) ret.findViewById(R.id.list_icon);
        TextView bankName = (TextView) ret.findViewById(R.id.list_line1);
        TextView amount = (TextView) ret.findViewById(R.id.tv_total_interest);
        TextView day = (TextView) ret.findViewById(R.id.tv_month_expense);

        BannerItem item = (BannerItem) getItem(position);

        loadImage(bankIcon, item.getIconUrl(), R.drawable.default_bank);

        // The arguments fill each resource's placeholders in the order given.
        bankName.setText(context.getString(R.string.create_card_success, item.getOrgName(), item.getProductName()));
        amount.setText(context.getString(R.string.star_level, item.getTotalExpense(), item.getLoanQuota()));
        day.setText(context.getString(R.string.circle_level, item.getMonthlyExpense()));

        return ret;
    }
}
