/*
 * Request for the "article" action that sends an optional date and parses the reply into a
 * PromotionInfo through ResponseParser.parseArticle.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.bill.PromotionInfo;
import com.bravirel.commons.util.ResponseParser;

import org.json.JSONException;

public class ArticleRequest extends BaseRequest {

    public ArticleRequest(long date) {
        super(1);
        // A date of zero or less leaves the parameter out. Otherwise milliseconds become whole
        // seconds, so 1500000000123 sends "1500000000".
        if (date > 0) {
            addParam("date", Long.toString(date / 1000));
        }
    }

    @Override
    public String getAction() {
        return "article";
    }

    protected PromotionInfo parseArticle(String response) throws JSONException {
        return ResponseParser.parseArticle(response);
    }

    @Override
    protected Object parseBody(String response) throws JSONException {
        return parseArticle(response);
    }
}
