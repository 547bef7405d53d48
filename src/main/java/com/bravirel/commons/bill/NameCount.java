package com.bravirel.commons.bill;

/**
 * A bank name with the number of new SMS found for it.
 */
public class NameCount {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
