/*
 * Base for request objects that carry a fixed version and a map of non-empty string parameters,
 * and resolve values by key through a subclass's parseValue.
 */
package com.bravirel.commons.stats;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

abstract class BaseRequest implements RequestParams {
    private final int version;
    private Map params = new HashMap();

    public BaseRequest(final int version) {
        this.version = version;
    }

    /**
     * indicate the current version of this request object.
     *
     * @return int
     */
    @Override
    public final int getVersion() {
        return this.version;
    }

    @Override
    public final Object getValue(String key) throws JSONException {
        return parseValue(key);
    }

    protected final void putParam(String key, String value) {
        // Null or empty values are dropped here rather than stored.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    protected abstract Object parseValue(String key) throws JSONException;

    @Override
    public final Map getParams() {
        // Returns the live map, so changes made by callers affect later reads.
        return this.params;
    }
}
