package com.bravirel.commons.bill;

import java.util.List;

/**
 * A questionnaire question with its options.
 */
public class OptionGroup {
    /** Question key. */
    private String name;
    /** Question text. */
    private String code;
    /** KeyValue list. */
    private List options;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List getOptions() {
        return options;
    }

    public void setOptions(List options) {
        this.options = options;
    }
}
