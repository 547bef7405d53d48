/*
 * Request for the "mailtask" action. It sends a username and encrypted passwords and parses the
 * reply into an SmsRule built with that username.
 */
package com.bravirel.commons.api;

import android.text.TextUtils;

import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.util.CryptoUtils;
import com.bravirel.commons.util.ResponseParser;

import org.json.JSONException;

public class MailTaskRequest extends BaseRequest {

    /**
     * Kept for parsing, because ResponseParser.parseToken takes the username together with the
     * reply.
     */
    private String username;

    /**
     * Both passwords go through CryptoUtils.encryptCbc before sending. dulipasswd is optional and
     * left out when empty.
     */
    public MailTaskRequest(String username, String password, String dulipasswd) {
        super(1);
        this.username = username;
        putParamIfPresent("username", username);
        // The password is dropped only if encryptCbc returns null or an empty string.
        putParamIfPresent("password", CryptoUtils.encryptCbc(password));
        if (!TextUtils.isEmpty(dulipasswd))
            putParamIfPresent("dulipasswd", CryptoUtils.encryptCbc(dulipasswd));
    }

    @Override
    public String getAction() {
        return "mailtask";
    }

    protected SmsRule parseMailTask(String response) throws JSONException {
        return ResponseParser.parseToken(username, response);
    }

    @Override
    protected Object parseBody(String response) throws JSONException {
        return parseMailTask(response);
    }
}
