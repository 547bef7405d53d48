package com.bravirel.commons.bill;

/**
 * Per-bank summary of the stored bank SMS; sorts newest message first.
 */
public class BillPriority implements Comparable {
    /** Bank id. */
    private int rank;
    /** Body of the latest message. */
    private String subtitle;
    /** Date of the latest message. */
    private long time;
    /** Unread count. */
    private int paidFlag;
    /** Total count. */
    private int level;
    /** Bank name. */
    private String note;
    /** Bank logo code. */
    private String title;

    @Override
    public int compareTo(Object another) {
        long other = ((BillPriority) another).time;
        return time > other ? -1 : (time == other ? 0 : 1);
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPaidFlag() {
        return paidFlag;
    }

    public void setPaidFlag(int paidFlag) {
        this.paidFlag = paidFlag;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
