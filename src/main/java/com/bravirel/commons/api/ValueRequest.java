/*
 * Absolute-URL request. It forwards the caller's non-empty parameters and reads the whole reply as
 * one integer.
 */
package com.bravirel.commons.api;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ValueRequest extends AbsoluteUrlRequest {

    public ValueRequest(Map params) {
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            putParamIfPresent((String) entry.getKey(), (String) entry.getValue());
        }
    }

    @Override
    public String getAction() {
        return "http://www.api-host.example/api/sjvalue.html";
    }

    protected Integer parseValue(String response) {
        // Integer.parseInt throws NumberFormatException on anything but a plain integer, so " 42"
        // with a leading space fails, and so does a null reply.
        return Integer.parseInt(response);
    }

    @Override
    protected Object parseBody(String response) {
        return parseValue(response);
    }
}
