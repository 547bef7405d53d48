/*
 * Request for the "smstemplate" action. It sends the template and number versions and parses the
 * reply into a ListPair through ResponseParser.parseTemplates.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.bill.ListPair;
import com.bravirel.commons.util.ResponseParser;

import org.json.JSONException;

public class SmsTemplateRequest extends BaseRequest {

    public SmsTemplateRequest(int vtemplate, int vsender) {
        super(1);
        // Both versions are always sent, zero included, because addParam skips no values.
        addParam("template_version", Integer.toString(vtemplate));
        addParam("number_version", Integer.toString(vsender));
    }

    @Override
    public String getAction() {
        return "smstemplate";
    }

    protected ListPair parseSmsTemplate(String response) throws JSONException {
        return ResponseParser.parseTemplates(response);
    }

    @Override
    protected Object parseBody(String response) throws JSONException {
        return parseSmsTemplate(response);
    }
}
