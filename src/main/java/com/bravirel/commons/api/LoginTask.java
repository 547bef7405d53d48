/*
 * Background login. It sends a MailTaskRequest built from a username, a password and an optional
 * extra password, and returns the SmsRule parsed from the reply. doRequest runs login on the
 * worker, onSuccess passes the rule to onToken, and onFinished hands it to the base handling
 * through deliverResult.
 */
package com.bravirel.commons.api;

import android.content.Context;

import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.ApiTask;
import com.bravirel.commons.util.AppHelper;

import org.json.JSONException;

public class LoginTask extends ApiTask {
	
	private Context context;
	private volatile boolean cancelled2 = false;
	
	public LoginTask(Context context) {
		this.context = context;
	}
	
	/**
	 * params[0] is the username and params[1] the password, so at least two are required. A third,
	 * if present, is passed on as dulipasswd.
	 */
	protected SmsRule login(String... params) throws JSONException { 
		SmsRule emailSetting = null;
		ApiClient client = AppHelper.createApiClient(context);
		if (cancelled2)
			return emailSetting;
        String dulipasswd = null;
        if(params.length > 2)
        {
        	dulipasswd = params[2];
        }
		
		ValueProvider provider = client.execute(new MailTaskRequest(params[0], params[1], dulipasswd));
		client.uploadPending();
		// The value is read after uploadPending. A null reply value makes login return null.
		emailSetting = (SmsRule) provider.getValue();
		return emailSetting;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	protected void onToken(SmsRule rule) {
		if(cancelled2){
        }
	}
	
	/**
	 * Subclasses can override this to receive the rule. The default forwards it to
	 * ApiTask.onFinished.
	 */
	protected void deliverResult(SmsRule rule, ApiResult outcome) {
        super.onFinished(rule, outcome);
    }
	@Override
	protected void onOutcome(ApiResult outcome) {
	}
	
	@Override
	protected void onFinished(Object result, ApiResult outcome) {
		deliverResult((SmsRule) result, outcome);
	}
	@Override
	protected Object doRequest(Object[] params) throws JSONException {
		return login((String[]) params);
	}
	@Override
	protected void onSuccess(Object result) {
		onToken((SmsRule) result);
	}
}
