package com.bravirel.commons.bill;

/**
 * A list entry that carries a payload and a state (for sectioned lists, the section index).
 */
public abstract class StatefulItem {
    private Object payload;
    private int state;

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * For sectioned lists, true when the entry is a section title.
     */
    public abstract boolean isReady();
}
