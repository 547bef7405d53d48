package com.bravirel.commons.bill;

import java.util.List;

/**
 * The service data of one bank.
 */
public class ItemGroup {
    /** Bank id. */
    private int type;
    /** ExpandableGroup list ("sms" groups). */
    private List items;
    /** SimpleItem list ("tel" groups). */
    private List extras;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getExtras() {
        return extras;
    }

    public void setExtras(List extras) {
        this.extras = extras;
    }
}
