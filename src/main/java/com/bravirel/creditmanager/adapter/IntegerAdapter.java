/*
 * Lists Integer items as plain decimal text; for example, 20000 shows as "20000" with no grouping.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.creditmanager.R;

public class IntegerAdapter extends BaseListAdapter {

    /**
     * Created once in the constructor and reused for every inflation.
     */
    private LayoutInflater inflater;

    public IntegerAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_limit, parent, false);
        }

        // Because of unboxing, a null item throws NullPointerException and a non-Integer item
        // throws ClassCastException.
        int item = (Integer) getItem(position);
        TextView textView = (TextView) convertView
                .findViewById(R.id.text_limit);
        textView.setText(Integer.toString(item));
        return convertView;
    }

}
