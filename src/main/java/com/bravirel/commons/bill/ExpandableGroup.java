package com.bravirel.commons.bill;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bank SMS service group; its entries are keyed by carrier code, in the order they were added.
 */
public class ExpandableGroup {
    private String title;
    private final Map children = new LinkedHashMap();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A later item with the same key replaces the earlier one.
     */
    public void addChild(String key, ExtendedItem item) {
        children.put(key, item);
    }

    public Map getChildren() {
        return children;
    }
}
