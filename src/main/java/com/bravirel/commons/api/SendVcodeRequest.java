/*
 * Request for the "SendVcode" action. It pairs a verification code with a URL-encoded token, and
 * its reply always parses to null.
 */
package com.bravirel.commons.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SendVcodeRequest extends BaseRequest {
    public SendVcodeRequest(String etoken, String vcode) {
        super(1);
        // An empty code is left out rather than sent blank.
        putParamIfPresent("verifycode", vcode);
        try {
            putParamIfPresent("etoken", URLEncoder.encode(etoken, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }
    }

    @Override
    public String getAction() {
        return "SendVcode";
    }

    protected Void parseEmpty(String response) {
        return null;
    }

    @Override
    protected Object parseBody(String response) {
        return parseEmpty(response);
    }
}
