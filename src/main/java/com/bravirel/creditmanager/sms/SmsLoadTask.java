/*
 * Runs a TokenAsyncTask for one name and pattern and hands its outcome to SmsSearchManager. A
 * resulting SmsRule goes into the manager's search queue, at the head when front was true. A
 * failure reaches the manager's listeners as a FAILED GroupItem keyed by the inherited token.
 */
package com.bravirel.creditmanager.sms;

import android.content.Context;

import com.bravirel.commons.api.TokenAsyncTask;
import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.bill.GroupNode;
import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.util.ApiResult;

class SmsLoadTask extends TokenAsyncTask {

    final SmsSearchManager manager;
    private boolean mEnqueueNext;

    public SmsLoadTask(SmsSearchManager manager, Context context, String name, String pattern, boolean front) {
        super(context, name, pattern);
        this.manager = manager;

        this.mEnqueueNext = front;
    }

    @Override
    protected void onToken(SmsRule result) {
        super.onToken(result);

        //将更新放入队列，便于后续同步到服务器
        manager.enqueue(result, mEnqueueNext);
    }

    @Override
    protected void onOutcome(ApiResult result) {
        super.onOutcome(result);

        GroupItem item = GroupNode.FAILED.createItem(true);
        item.setOutcome(result);

        //回传错误状态
        manager.notifyListeners(token, item);
    }


    // put the loaded entry into pending list
    @Override
    protected void onSuccess(Object result) {
        // A result that is not an SmsRule throws ClassCastException here.
        onToken((SmsRule) result);
    }

}
