/*
 * Mutable per-bank summary whose natural ordering puts the newest first: compareTo reads only
 * latestDate, so two banks whose latest messages share a timestamp compare equal whatever their
 * counts or names.
 */
package com.bravirel.commons.bill;

/**
 * Per-bank summary of the stored bank SMS; sorts newest message first.
 */
public class BillPriority implements Comparable {
    /** Bank id. */
    private int bankId;
    /** Body of the latest message. */
    private String latestBody;
    /** Date of the latest message. */
    private long latestDate;
    /** Unread count. */
    private int unreadCount;
    /** Total count. */
    private int totalCount;
    /** Bank name. */
    private String bankName;
    /** Bank logo code. */
    private String bankCode;

    @Override
    public int compareTo(Object another) {
        // Casts the argument to BillPriority, so comparing against any other type throws
        // ClassCastException.
        long other = ((BillPriority) another).latestDate;
        // Descending order: with latestDate 500 against another's 300 the result is -1, so this
        // bank sorts ahead; explicit comparison avoids the overflow a subtraction of longs could
        // cause.
        return latestDate > other ? -1 : (latestDate == other ? 0 : 1);
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getLatestBody() {
        return latestBody;
    }

    public void setLatestBody(String latestBody) {
        this.latestBody = latestBody;
    }

    public long getLatestDate() {
        return latestDate;
    }

    public void setLatestDate(long latestDate) {
        this.latestDate = latestDate;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The counts are stored as given; nothing here keeps unreadCount at or below totalCount.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
