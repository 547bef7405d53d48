/*
 * Sends daily repayment reminders. schedule always cancels the previous alarm and, when the
 * reminder preference is on, sets a repeating wakeup alarm at the next 10:00 that broadcasts the
 * RepayRemind action. onReceive checks the preference again and lists the cards. For each card
 * that has a due date and is not repaid, it posts a notification when 3, 1 or 0 days remain. That
 * notification opens CardActivity for the card, and a stat event is tracked with it.
 */
package com.bravirel.creditmanager.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.Logger;
import com.bravirel.commons.util.NotificationHelper;
import com.bravirel.creditmanager.CardActivity;

import java.util.Calendar;
import java.util.List;

public class RepayRemindReceiver extends BroadcastReceiver {
    private Logger log = Logger.getInstance(getClass());

    /**
     * Gives today at 10:00 if the hour is before 10, otherwise tomorrow's; exactly 10:00 already
     * counts as late and gives tomorrow.
     */
    public static long nextRemindTime() {
        Calendar time = Calendar.getInstance();
        if (time.get(Calendar.HOUR_OF_DAY) >= 10)
            time.add(Calendar.DAY_OF_YEAR, 1);
        time.set(Calendar.HOUR_OF_DAY, 10);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }

    /**
     * Uses the card id's hash as the request code, so each card gets its own PendingIntent rather
     * than FLAG_UPDATE_CURRENT rewriting one shared intent's extras. CLEAR_TOP with SINGLE_TOP
     * reuses a CardActivity that is already on top.
     */
    public static PendingIntent buildRemindIntent(final Context context, final CreditCard card) {
        Intent intent = new Intent(context, CardActivity.class);
        if (card != null)
            intent.putExtra(IntentKeys.cardIdKey, card.getCardId());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(IntentKeys.repayNotificationKey, true);//统计标识

        return PendingIntent.getActivity(context, card.getCardId().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

    }

    public static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(
                "com.bravirel.creditmanager.RepayRemind"), PendingIntent.FLAG_UPDATE_CURRENT);
        // The cancel runs before the preference check, so switching the reminder off removes the
        // alarm on the next schedule call.
        alarmManager.cancel(intent);
        if (AppPrefs.isRepayReminder(context)) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextRemindTime(),
                    AlarmManager.INTERVAL_DAY, intent);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast delivered while the reminder is off does nothing.
        if (!AppPrefs.isRepayReminder(context)) {
            log.debug("repay reminder not enabled");
            return;
        }

        CardDao cardDao = new CardDao(context);
        List<CreditCard> cards = cardDao.listCardsByRepayment();
        cardDao.close();
        if (cards == null || cards.isEmpty()) {
            log.debug("no card found");
            return;
        }
        BankDao bankDao = new BankDao(context);

        for (CreditCard card : cards) {
            if (card.getNextDueDate() <= 0 || card.isRepaid())
                continue;
            CardInfo b = bankDao.findById(card.getBankId());
            int remainDays = FormatUtils.daysFromNow(card.getNextDueDate());
            // Only exactly 3, 1 or 0 remaining days trigger a reminder; any other distance,
            // including overdue dates, is skipped.
            if (remainDays != 3 && remainDays != 1 && remainDays != 0)
                continue;

            // When the bank record is missing, a null logo is passed to getBankIconResId.
            NotificationHelper.showNotification(context, card.getCardId(),
                    FormatUtils.getBankIconResId(context, b != null ? b.getLogo() : null),
                    "还剩" + remainDays + "天还款提醒",
                    "账号" + card.getNumber() + "信用卡" + FormatUtils.getMonth(card.getStatementEnd())
                            + "月账单" + FormatUtils.formatMoney(card.getBalance()), 30000, buildRemindIntent(context, card));

            StatEvent statEvent = new StatEvent("Notification Repay Reminder Popup");
            statEvent.putString("card id",card.getCardId());
            statEvent.putInt("remain days",remainDays);
            statEvent.track(context);
        }
        bankDao.close();
    }
}
