package com.bravirel.commons.bill;

/**
 * A bill SMS whose bill date could not be resolved yet; the timestamp is the statement end date.
 */
public class SegmentRecord extends TimestampedBase {
    /** SMS id. */
    private int start;
    /** Template id. */
    private int level;
    /** Bank id. */
    private int count;
    /** Card id. */
    private String label;
    /** Amount in cents. */
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * Same field as the timestamp (statement end date).
     */
    public void setDate(long date) {
        setTimestamp(date);
    }
}
