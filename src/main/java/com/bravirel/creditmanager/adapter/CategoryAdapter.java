/*
 * Lists every MailProvider constant, loaded once in the constructor, with each row showing the
 * provider's label and icon.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.constants.MailProvider;
import com.bravirel.creditmanager.R;

import java.util.Arrays;

public class CategoryAdapter extends BaseListAdapter {
    public CategoryAdapter(Context context) {
        super(context);
        // values() follows declaration order, which becomes the row order; the elements are copied
        // into items.
        addAll(Arrays.asList(MailProvider.values()));
    }

    @Override
    public View getView(int position, View ret, ViewGroup parent) {
        if (ret == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.animation_item, parent, false);
        }
        TextView textView = (TextView) ret.findViewById(R.id.tv_email);
        ImageView imageView = (ImageView) ret.findViewById(R.id.list_icon);

        MailProvider model = (MailProvider) getItem(position);
        textView.setText(model.label);
        // Set as the background, so the drawable is stretched to the view's bounds.
        imageView.setBackgroundResource(model.iconRes);
        return ret;
    }
}
