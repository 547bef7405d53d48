package com.bravirel.commons.bill;

import java.util.List;

/**
 * Templates (first) and bank SMS numbers (second) of an SMS template update.
 */
public class ListPair {
    /** Template list. */
    private List first;
    /** RangeItem list. */
    private List second;

    public List getFirst() {
        return first;
    }

    public void setFirst(List first) {
        this.first = first;
    }

    public List getSecond() {
        return second;
    }

    public void setSecond(List second) {
        this.second = second;
    }
}
