package com.bravirel.commons.bill;

/**
 * A bank call service entry (from a "tel" group).
 */
public class SimpleItem extends BaseItem {
    /**
     * The dial template; same field as the detail.
     */
    public String getContent() {
        return getDetail();
    }
}
