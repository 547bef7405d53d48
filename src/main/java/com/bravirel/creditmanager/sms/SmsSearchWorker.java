/*
 * Drains SmsSearchManager's queue on a pool thread. Each rule's pattern is sent as a
 * SearchTaskRequest and the GroupItem reply goes to listeners. The rule then starts a card update,
 * goes back to the queue, or is dropped. At most one rule is handled every three seconds, and an
 * interrupt from stop ends the loop.
 */
package com.bravirel.creditmanager.sms;

import com.bravirel.commons.api.SearchTaskRequest;
import com.bravirel.commons.api.ValueProvider;
import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.bill.GroupNode;
import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.ImageLoader;

import java.util.concurrent.TimeUnit;

class SmsSearchWorker implements Runnable {

    final SmsSearchManager manager;

    SmsSearchWorker(SmsSearchManager manager) {
        this.manager = manager;
    }


    @Override public void run() {
        SmsSearchManager.logger.debug("SearchTask enter");

        try {
            while (!Thread.interrupted()) {
                // Blocks until a rule is queued; rules enqueued with front true are served first,
                // ahead of requeued ones at the tail.
                SmsRule task = (SmsRule) manager.pendingMessages.takeFirst();
                String pattern = task.getPattern();
                try {

                    ApiClient client = AppHelper.createApiClient(manager.context);
                    ValueProvider provider = client.execute(new SearchTaskRequest(pattern));
                    client.uploadPending();

                    GroupItem value = (GroupItem) provider.getValue();
                    GroupNode node = value.getState();
                    // The verify image is fetched before listeners are notified, so they receive
                    // the bitmap in the same GroupItem.
                    if (node == GroupNode.NEED_VERIFY) {
                        SmsSearchManager.logger.debug("download verifycode start...");
                        value.setVerifyImage(ImageLoader.downloadBitmap(manager.context, value.getVerifyImageUrl()));
                        SmsSearchManager.logger.debug("download verifycode end...");
                    }

                    manager.notifyListeners(pattern, value);

                    //需要更新卡
                    if (node == GroupNode.ANALYSE_SUCCESS) {

                        // The bill count becomes the rule's type in SmsUpdateCardTask.prepare;
                        // states that are neither success nor retryable drop the rule.
                        manager.updateCard(value.getBillCount(), task);
                    } else if (node.isRetryable()) {

                        //可重试的状态，将当前任务重新放入队列，便于后续处理
                        manager.enqueue(task, false);
                    }
                } catch (Exception e) {
                    SmsSearchManager.logger.error(e);

                    // Any exception, including one from a null reply, is reported as FAILED for
                    // this pattern, and the rule is not requeued.
                    GroupItem item = GroupNode.FAILED.createItem(true);
                    item.setOutcome(ApiResult.fromException(e));
                    manager.notifyListeners(pattern,item);
                }
                // Sleeps after every rule, success or failure, so requests are at least three
                // seconds apart.
                TimeUnit.SECONDS.sleep(3);
            }
        } catch (InterruptedException ignored) {
        }

        SmsSearchManager.logger.debug("SearchTask exit");
    }
}
