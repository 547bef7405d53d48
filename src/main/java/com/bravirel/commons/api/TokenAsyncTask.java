/*
 * Abstract background task. It sends a TokenTaskRequest for the token, then builds an SmsRule with
 * the card number as sender and the token as pattern. On success the rule goes to onToken. The
 * reply body plays no part, since TokenTaskRequest parses it to null.
 */
package com.bravirel.commons.api;

import android.content.Context;

import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.ApiTask;
import com.bravirel.commons.util.AppHelper;

import org.json.JSONException;

public abstract class TokenAsyncTask extends ApiTask {

    protected String token;
    protected String cardNo;

    private Context context;
    private volatile boolean cancelled3 = false;

    public TokenAsyncTask(Context context, String cardNo, String token) {
        this.context = context;
        this.token = token;
        this.cardNo = cardNo;
    }

    protected SmsRule fetchToken(Void... params) throws JSONException {

        SmsRule emailSetting = null;
        ApiClient client = AppHelper.createApiClient(context);
        if (cancelled3)
            return emailSetting;
        // The returned provider is not kept, so the result depends only on the stored card number
        // and token.
        client.execute(new TokenTaskRequest(token));
        client.uploadPending();

        emailSetting = new SmsRule();
        emailSetting.setSender(cardNo);
        emailSetting.setPattern(token);

        return emailSetting;
    }

    /**
     * Empty hook for subclasses. It receives the rule built in fetchToken.
     */
    protected void onToken(SmsRule emailSetting) {
    }

    @Override
    protected void onOutcome(ApiResult outcome) {
    }

    @Override
    protected Object doRequest(Object[] params) throws JSONException {
        return fetchToken((Void[]) params);
    }

    @Override
    protected void onSuccess(Object result) {
        onToken((SmsRule) result);
    }
}
