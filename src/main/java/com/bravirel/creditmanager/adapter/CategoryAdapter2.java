/*
 * Binds Bill rows for the nested list that RepayListAdapter fills with an expanded summary's
 * bills: description, formatted amount, dotted date, category label and icon. A bill with no
 * category falls back to ConsumptionCategory.DEFAULT, and a doubtful bill gets a highlighted
 * amount.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.Bill;
import com.bravirel.commons.constants.ConsumptionCategory;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

public class CategoryAdapter2 extends BaseListAdapter {

    private int normalColor;
    private int highlightColor;

    /**
     * Both colors are resolved from resources once here, so each getView only applies them.
     */
    public CategoryAdapter2(Context context) {
        super(context);
        highlightColor = context.getResources().getColor(R.color.share_color);
        normalColor = context.getResources().getColor(R.color.caldroid_black);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.category_item2, viewGroup, false);
        }

        ImageView iconView = (ImageView) view.findViewById(R.id.imgCategory);
        TextView lblDescription = (TextView) view.findViewById(R.id.lblBillDescription);
        TextView lblMoney = (TextView) view.findViewById(R.id.lblMoney);
        TextView lblInterval = (TextView) view.findViewById(R.id.lblInterval);
        TextView lblCategory = (TextView) view.findViewById(R.id.lblCategory);
        View topDivider = view.findViewById(R.id.lblTopDivider);

        Bill item = (Bill) getItem(i);

        lblDescription.setText(item.getDescription());
        lblMoney.setText(FormatUtils.formatMoney(item.getAmount()));
        lblInterval.setText(FormatUtils.formatDotDate(item.getDate()));
        // A null type is replaced by DEFAULT for the label here and again for the icon below, so a
        // bill without a category still gets a complete row.
        ConsumptionCategory category=item.getType();
        if(category==null)
            category= ConsumptionCategory.DEFAULT;
        lblCategory.setText(category.label);
        if (item.getType() != null) {
            iconView.setImageResource(item.getType().iconRes);
        } else {
            iconView.setImageResource(ConsumptionCategory.DEFAULT.iconRes);
        }
        // Both branches set a color, so a recycled row never keeps the highlight of an earlier
        // doubtful bill.
        if (item.isDoubt()) {
            lblMoney.setTextColor(highlightColor);
        } else {
            lblMoney.setTextColor(normalColor);
        }

        // Only the last row shows this divider. With five bills, position 4 passes 4 >= 5 - 1, and
        // positions 0 to 3 hide it.
        if (i >= getCount() - 1) {
            topDivider.setVisibility(View.VISIBLE);
        } else {
            topDivider.setVisibility(View.GONE);
        }

        return view;
    }
}
