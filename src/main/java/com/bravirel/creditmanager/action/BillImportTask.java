package com.bravirel.creditmanager.action;

import android.content.Context;

import com.bravirel.commons.api.BillSyncTask;
import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.NotificationHelper;

import java.util.List;

/**
 * Background bill import for CheckBillListUpdateService: syncs the stored mailboxes, posts the
 * import notification when new bills came in, then stops the service.
 */
class BillImportTask extends BillSyncTask {

    final CheckBillListUpdateService service;

    public BillImportTask(Context context, CheckBillListUpdateService service) {
        super(context);
        this.service = service;
    }

    @Override
    protected void onFinished(List cards, ApiResult outcome) {
        super.onFinished(cards, outcome);
        // Tapping the notification broadcasts the start-app intent that OpenAppReceiver handles.
        if (hasNewBills()) {
            NotificationHelper.showNotification(service, "com.bravirel.creditmanager.startapp", 0,
                    null, "已成功导入" + getNewBills().size() + "张新账单", 20000,
                    CheckBillListUpdateService.createStartAppIntent(service));
        }
        service.stopSelf();
    }
}
