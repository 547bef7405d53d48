/*
 * Request for the "trans_detail" action. It sends mail, the card's server id, a URL-encoded token
 * and the stored statement end dates. The reply is parsed together with the card's server id, bank
 * and number into a list.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.util.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;

public class TransDetailRequest extends BaseRequest {

    private int bankId;
    private String number;
    private String md5;

    /**
     * md5 (the server card id), bankId and number are kept only for parsing the reply. endDates
     * holds millisecond Long timestamps.
     */
    public TransDetailRequest(String md5, int bankId, String number,
                              String mail, String etoken, List endDates) {
        super(1);
        this.md5 = md5;
        this.bankId = bankId;
        this.number = number;
        logger.debug("mail=" + mail);
        putParamIfPresent("mail", mail);
        putParamIfPresent("md5", md5);
        try {
            putParamIfPresent("etoken", URLEncoder.encode(etoken, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }
        // Null or empty dates leave end_date out entirely.
        if (endDates != null && !endDates.isEmpty()) {
            putParamIfPresent("end_date", joinEndDates(endDates));
        }
    }

    /**
     * Converts each Long from milliseconds to seconds and joins them with commas, so
     * [1500000000000, 1502000000000] gives "1500000000,1502000000". The list must be non-empty and
     * hold only Long values.
     */
    private static String joinEndDates(List list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0, size = list.size(); i < size; ++i) {
            Long timestamp = (Long) list.get(i);
            b.append(Long.toString(timestamp.longValue() / 1000));
            b.append(',');
        }
        return b.substring(0, b.length() - 1);
    }

    @Override
    public String getAction() {
        return "trans_detail";
    }

    protected List parseTransDetails(String response) throws JSONException {
        // parseTransactions receives the card's server id, bank and number kept by the
        // constructor, along with the reply.
        return ResponseParser.parseTransactions(md5, bankId, number, response);
    }

    @Override
    protected Object parseBody(String response) throws JSONException {
        return parseTransDetails(response);
    }
}
