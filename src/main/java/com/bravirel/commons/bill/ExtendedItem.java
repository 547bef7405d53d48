package com.bravirel.commons.bill;

/**
 * A bank SMS service entry (from an "sms" group), filed under its carrier code.
 */
public class ExtendedItem extends BaseItem {
    /** Carrier code ("isp"); "0" serves every carrier. */
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
