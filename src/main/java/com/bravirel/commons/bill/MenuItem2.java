package com.bravirel.commons.bill;

import android.view.View;

/**
 * Section header of the bank service list, with an action text and click listener.
 */
public class MenuItem2 {
    /** Action text. */
    private String label;
    /** View visibility of the action (View.VISIBLE or View.GONE). */
    private int order;
    /** 1 = call section, 2 = SMS section. */
    private int iconRes;
    private String title;
    private View.OnClickListener listener;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
