/*
 * Absolute-URL city search. It copies the caller's parameters, adds a normalized city name and
 * fixed loan parameters, and parses the reply as a data list. The city name can also come from a
 * provider that is resolved in getParams.
 */
package com.bravirel.commons.api;

import android.text.TextUtils;

import com.bravirel.commons.util.ResponseParser;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;

public class CitySearchRequest extends AbsoluteUrlRequest {

    public CitySearchRequest(Map params, String cityName, ValueProvider cityNameProvider) {
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            // Entries with null or empty values are skipped. Every key and value must be a String,
            // or the cast fails.
            putParamIfPresent((String) entry.getKey(), (String) entry.getValue());
        }
        putParamIfPresent("city_name", normalizeCity(cityName));
        // Providers are resolved later, in getParams, so a non-empty provider result replaces the
        // name set just above.
        addProvider("city_name", cityNameProvider);
        // These fixed values are added last and replace any caller entries with the same names.
        addParam("application_type", "2");
        addParam("platform", "app");
        addParam("loan_term", "12");
        addParam("loan_limit", "5");
    }

    /**
     * Strips one trailing 市, so "X市" becomes "X". Null or empty input gives null, which
     * putParamIfPresent then skips.
     */
    private static String normalizeCity(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return null;
        }
        if (cityName.endsWith("市"))
            cityName = cityName.substring(0, cityName.length() - 1);
        return cityName;
    }

    @Override
    public String getAction() {
        return "http://www.api-host.example/api/sjsearch.html";
    }

    protected List parseCities(String response) throws JSONException {
        return ResponseParser.parseDataList(response);
    }

    @Override
    protected String resolveValue(ValueProvider provider) {
        // A non-String provider value resolves to null and leaves city_name as it was.
        Object cityName = provider.getValue();
        if (cityName instanceof String) {
            return normalizeCity((String) cityName);
        }
        return null;
    }

    @Override
    protected Object parseBody(String response) throws JSONException {
        return parseCities(response);
    }
}
