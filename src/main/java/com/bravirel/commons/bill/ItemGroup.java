package com.bravirel.commons.bill;

import java.util.List;

/**
 * The service data of one bank.
 */
public class ItemGroup {
    /** Bank id. */
    private int bankId;
    /** ExpandableGroup list ("sms" groups). */
    private List smsGroups;
    /** SimpleItem list ("tel" groups). */
    private List telGroups;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public List getSmsGroups() {
        return smsGroups;
    }

    public void setSmsGroups(List smsGroups) {
        this.smsGroups = smsGroups;
    }

    public List getTelGroups() {
        return telGroups;
    }

    public void setTelGroups(List telGroups) {
        this.telGroups = telGroups;
    }
}
