/*
 * Either posts a callback after a short delay or first runs a data migration on a background task.
 * When the stored version already meets the target, the callback is posted after 2000 ms.
 * Otherwise a SyncTask runs syncCards and posts the callback itself when it ends. syncCards acts
 * only on the move from version 5 to 6 or above, where it feeds every stored BillSms back through
 * CardBillManager.parseSms.
 */
package com.bravirel.commons.module;

import android.content.Context;
import android.os.Handler;

import com.bravirel.commons.database.BillSmsDao;
import com.bravirel.commons.bill.BillSms;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.BackgroundTask;
import com.bravirel.creditmanager.sms.CardBillManager;

import java.util.List;

public class SyncScheduler {
    private static BackgroundTask syncTask;

    public static void schedule(final Context context, final int version, final int targetVersion, Handler handler, final Runnable target) {
        if (version >= targetVersion) {
            handler.postDelayed(target, 2000);
        } else if (!AppHelper.isTaskRunning(syncTask)) {
            syncTask = new SyncTask(context, handler, target).execute(version, targetVersion);
        }
    }

	static void syncCards(Context context, int version, int newVersion) {
		// Only the step from 5 applies, so version 5 with target 7 re-parses, while version 4 with
		// target 7 does nothing.
		if (version == 5) {
			if (newVersion >= 6) {
				List list = new BillSmsDao(context).listAll();
				if (list != null) {
					CardBillManager manager = CardBillManager.create(context);
					for (Object aList : list) {
						BillSms sms = (BillSms) aList;
						manager.parseSms(sms);
					}
				}

			}
		}
	}
	
}
