/*
 * Shows each NamePair item as one line of text taken from getFirst(); the pair's other value is
 * not displayed.
 */
package com.bravirel.creditmanager.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.commons.bill.NamePair;
import com.bravirel.creditmanager.R;

public class SimpleTextAdapter extends BaseListAdapter {

    public SimpleTextAdapter(Fragment context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when no recycled row is offered; the text is rewritten on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_name, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text_item_name);
        // Every item must be a NamePair, otherwise this cast throws ClassCastException.
        NamePair pair = (NamePair) getItem(position);
        textView.setText(pair.getFirst());
        return convertView;
    }

}
