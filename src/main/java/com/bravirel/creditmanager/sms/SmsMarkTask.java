/*
 * Sends one value for a rule's pattern with SendVcodeRequest, then uploads pending client data. On
 * success the rule goes back to the tail of the manager's search queue, so the worker queries it
 * again. On failure listeners get a FAILED GroupItem keyed by the pattern.
 */
package com.bravirel.creditmanager.sms;

import com.bravirel.commons.api.SendVcodeRequest;
import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.bill.GroupNode;
import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.ApiTask;
import com.bravirel.commons.util.AppHelper;

import org.json.JSONException;

class SmsMarkTask extends ApiTask {

    final SmsSearchManager manager;
    private SmsRule card;

    public SmsMarkTask(SmsSearchManager manager, SmsRule card) {
        this.manager = manager;

        this.card = card;
    }

    /**
     * values[0] must exist, and processSms puts the SMS body there; any later values are ignored.
     */
    protected Void sendUpdate(String... values) throws JSONException {

        ApiClient client = AppHelper.createApiClient(manager.context);

        client.execute(new SendVcodeRequest(
                card.getPattern(), values[0]));
        client.uploadPending();

        return null;
    }

    @Override
    protected void onOutcome(ApiResult result) {
        GroupItem item = GroupNode.FAILED.createItem(true);
        item.setOutcome(result);

        //回传错误状态
        manager.notifyListeners(card.getPattern(), item);
    }

    /**
     * enqueue skips the rule if an equal one is already waiting.
     */
    protected void requeueCard(Void v) {
        manager.enqueue(card, false);
    }

    @Override
    protected Object doRequest(Object[] values) throws JSONException {

        return sendUpdate((String[]) values);
    }

    @Override
    protected void onSuccess(Object result) {
        requeueCard((Void) result);
    }
}
