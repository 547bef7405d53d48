/*
 * Request for the "tokentask" action. It sends only a URL-encoded token, and its reply always
 * parses to null.
 */
package com.bravirel.commons.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TokenTaskRequest extends BaseRequest {

    public TokenTaskRequest(String etoken) {
        super(1);
        try {
            // Encoding happens before the empty check, so an empty token is still left out.
            putParamIfPresent("etoken", URLEncoder.encode(etoken, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }

    }

    @Override
    public String getAction() {
        return "tokentask";
    }

    protected Void parseEmpty(String response) {
        return null;
    }

    @Override
    protected Object parseBody(String response) {
        return parseEmpty(response);
    }
}
