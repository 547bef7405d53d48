/*
 * Pairs a Template with a regex string and an ordered list of parameter names. Once a caller's
 * Matcher has matched, extractParams turns its capture groups into a map from name to value. The
 * id, bank id, card type and type getters read straight through to the Template.
 */
package com.bravirel.commons.bill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * A compiled Template: the regex and its parameter names in capture-group order.
 */
public class PatternItem {
    private final Template source;
    private final List params = new ArrayList();
    private String pattern;

    public PatternItem(Template source) {
        this.source = source;
    }

    /**
     * Call order matters: the n-th name added labels capture group n.
     */
    public void addParam(String param) {
        params.add(param);
    }

    /**
     * Parameter i gets capture group i+1 of the matcher.
     */
    public Map extractParams(Matcher matcher) {
        Map result = new HashMap();
        // Group 0 is the whole match, hence i+1; a repeated name keeps the later group's value,
        // and a group that took no part in the match gives null.
        for (int i = 0; i < params.size(); i++) {
            result.put(params.get(i), matcher.group(i + 1));
        }
        return result;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public int getId() {
        return source.getId();
    }

    public int getBankId() {
        return source.getBankId();
    }

    public int getCardType() {
        return source.getCardType();
    }

    public int getType() {
        return source.getType();
    }
}
