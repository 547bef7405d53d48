/*
 * Request for the "searchtask" action. It sends only a URL-encoded token and parses the reply into
 * a GroupItem through ResponseParser.parseAnalyseResult.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.util.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class SearchTaskRequest extends BaseRequest {

    public SearchTaskRequest(String etoken) {
        super(1);
        try {
            // If encoding failed, no parameter would be set and only the error logged.
            putParamIfPresent("etoken", URLEncoder.encode(etoken, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }
    }

    @Override
    public String getAction() {
        return "searchtask";
    }

    protected GroupItem parseSearchResult(String response) throws JSONException {
        return ResponseParser.parseAnalyseResult(response);
    }

    @Override
    protected Object parseBody(String response) throws JSONException {
        return parseSearchResult(response);
    }
}
