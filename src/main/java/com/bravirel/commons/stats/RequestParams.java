/*
 * Contract for one stats request: its event name, parameter map, versioned value lookup and
 * version.
 */
package com.bravirel.commons.stats;

import java.util.Map;

import org.json.JSONException;

interface RequestParams {
    String getEventName();

    Map getParams();

    Object getValue(String name) throws JSONException;

    int getVersion();

}
