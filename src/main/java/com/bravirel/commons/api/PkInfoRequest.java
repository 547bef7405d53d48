/*
 * Request for the "pkinfo" action. It sends mail, a URL-encoded token and a date, and parses the
 * reply into an ImageItem through ResponseParser.parseProfile.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.bill.ImageItem;
import com.bravirel.commons.util.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class PkInfoRequest extends BaseRequest {

    public PkInfoRequest(String mail, String etoken, String date) {
        super(1);
        putParamIfPresent("mail", mail);
        try {
            // Encoding happens before the empty check, so an empty token is still left out.
            putParamIfPresent("etoken", URLEncoder.encode(etoken, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }
        // The date string is sent as given, with no conversion from milliseconds.
        putParamIfPresent("date", date);
    }

    @Override
    public String getAction() {
        return "pkinfo";
    }

    protected ImageItem parsePkInfo(String response) throws JSONException {
        return ResponseParser.parseProfile(response);
    }

    @Override
    protected Object parseBody(String response) throws JSONException {
        return parsePkInfo(response);
    }
}
