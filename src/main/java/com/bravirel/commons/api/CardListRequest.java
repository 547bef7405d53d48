/*
 * Request for the "card_list" action. It sends comma-joined mails and tokens and parses the reply
 * into cards through ResponseParser.parseCards.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.util.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;

public class CardListRequest extends BaseRequest {

    public CardListRequest(String mail, String etoken) {
        super(1);
        logger.debug("mail=" + mail);
        putParamIfPresent("mail", mail);
        try {
            // The token is URL-encoded before it is stored. If encoding failed, the parameter
            // would be left out and only the error logged.
            putParamIfPresent("etoken", URLEncoder.encode(etoken, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }
    }

    @Override
    public String getAction() {
        return "card_list";
    }

    protected List parseCardList(String response) throws JSONException {
        return ResponseParser.parseCards(response);
    }

    @Override
    protected Object parseBody(String response) throws JSONException {
        return parseCardList(response);
    }

}
