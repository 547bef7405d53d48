/*
 * Serializable mutable pair of two strings, both null until set, read and written only through
 * plain getters and setters.
 */
package com.bravirel.commons.bill;

import java.io.Serializable;

/**
 * A title (first) and its content (second).
 */
public class NamePair implements Serializable {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
