/*
 * Runs a LoginTask and routes its result to SmsSearchManager. A returned SmsRule is queued for
 * searching, at the head of the queue when front was true. A failure reaches listeners as a FAILED
 * GroupItem with a null key.
 */
package com.bravirel.creditmanager.sms;

import android.content.Context;

import com.bravirel.commons.api.LoginTask;
import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.bill.GroupNode;
import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.util.ApiResult;

class SmsRequestTask extends LoginTask {

    final SmsSearchManager manager;
    private boolean mEnqueueNext;

    public SmsRequestTask(SmsSearchManager manager, Context context, boolean front) {
        super(context);

        this.manager = manager;
        this.mEnqueueNext = front;
    }

    @Override
    protected void onToken(SmsRule result) {
        super.onToken(result);

        manager.enqueue(result, mEnqueueNext);
    }

    @Override
    protected void onOutcome(ApiResult result) {
        super.onOutcome(result);

        GroupItem item = GroupNode.FAILED.createItem(true);
        item.setOutcome(result);
        manager.notifyListeners(null, item);
    }

    @Override
    protected void onSuccess(Object result) {
        // Goes through onToken, so each success queues the rule once.
        onToken((SmsRule) result);
    }
}
