/*
 * Mutable holder of a message body, its sender address, a date and a read flag, set and read only
 * through plain accessors. Fields start as null, 0 or false.
 */
package com.bravirel.commons.bill;

/**
 * A raw SMS from the inbox.
 */
public class SmsItem {
    private String body;
    private long date;
    private String address;
    private boolean read;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDate() {
        return date;
    }

    /**
     * The date is stored as given, with no unit conversion.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
