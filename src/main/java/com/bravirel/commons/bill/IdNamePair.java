package com.bravirel.commons.bill;

/**
 * Download progress of a URI: the id is the percent done, or -1 when the download failed.
 */
public class IdNamePair {
    private final int id;
    /** The URI. */
    private final String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
