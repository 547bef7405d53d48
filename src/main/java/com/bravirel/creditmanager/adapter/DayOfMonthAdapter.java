/*
 * Lists day-of-month values for a Fragment host, each row showing one number inside a fixed
 * month-day pattern.
 */
package com.bravirel.creditmanager.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.creditmanager.R;

public class DayOfMonthAdapter extends BaseListAdapter {

    public DayOfMonthAdapter(Fragment context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_bill_day, parent, false);
        }
        TextView textDay = (TextView) convertView.findViewById(R.id.text_number);
        // The %d conversion needs an integral item such as Integer. For example, item 15 is
        // printed as 15 inside the pattern, while a String item would throw
        // IllegalFormatConversionException.
        textDay.setText(String.format("每月%d日", getItem(position)));
        return convertView;
    }

}
