package com.bravirel.commons.bill;

/**
 * A bank SMS sender number.
 */
public class RangeItem {
    /** Row id. */
    private int start;
    /** Bank id. */
    private int end;
    /** Phone number. */
    private String color;
    /** Bank name code. */
    private String label;
    /** Version. */
    private int level;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
