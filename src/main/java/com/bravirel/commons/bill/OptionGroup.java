/*
 * Mutable holder of a question key, its text and a raw List of options. The list reference is
 * stored and returned as given, so changes made through either side show up in the same list.
 */
package com.bravirel.commons.bill;

import java.util.List;

/**
 * A questionnaire question with its options.
 */
public class OptionGroup {
    /** Question key. */
    private String key;
    /** Question text. */
    private String text;
    /** KeyValue list. */
    private List options;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List getOptions() {
        return options;
    }

    public void setOptions(List options) {
        this.options = options;
    }
}
