/*
 * Decides, for one card, whether to post a reminder about reaching an annual-fee waiver condition.
 * onReceive takes the card_id query parameter from the intent's data URI and passes it to
 * checkAndNotify. checkAndNotify loads the card's fee record and the card, then works out a
 * one-year window that ends at the next anniversary of the record's time. It collects the bills in
 * that window from two bill stores and compares them with either a required bill count or a
 * required total. sendNotification posts the resulting message with the app's launch intent
 * attached.
 */
package com.bravirel.creditmanager.action;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bravirel.commons.bill.Bill;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.RepaymentRecord;
import com.bravirel.commons.database.CardAnnualFeeDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillDao;
import com.bravirel.commons.database.ParsedBillDao;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.Logger;
import com.bravirel.commons.util.NotificationHelper;
import com.bravirel.creditmanager.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AnnualFeeReceiver extends BroadcastReceiver {
    private Logger log = Logger.getInstance(getClass());

    /**
     * When the record's getAmount is positive it is used as a required number of bills; otherwise
     * getFee is used as a required spending total.
     */
    private void checkAndNotify(Context context, String cardId) {
        CardAnnualFeeDao repaymentDao = new CardAnnualFeeDao(context);
        RepaymentRecord repayment = repaymentDao.findByCardId(cardId);
        repaymentDao.close();
        // Goes on only when a record exists and isDone() returns true; every other case logs and
        // returns before the card or any bill store is opened.
        if (repayment == null || !repayment.isDone()) {
            log.warn("fee is empty or not enabled");
            return;
        }
        CardDao cardDao = new CardDao(context);
        final CreditCard card = cardDao.getCardById(cardId);
        cardDao.close();

        if (card == null) {
            log.warn("card is empty");
            return;
        }
        CreditBillDao creditBillDao = new CreditBillDao(context);
        ParsedBillDao parsedBillDao = new ParsedBillDao(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(repayment.getRepayTime());
        long start = 0;
        long end = 0;
        long now = System.currentTimeMillis();
        // Anniversary now or later: step back one year at a time. end keeps the earliest
        // anniversary that is not before now, and start keeps the one a year earlier. For example,
        // an anniversary two months ahead runs the loop once: end is that date and start is one
        // year before it.
        if (calendar.getTimeInMillis() >= now) {
            // find latest annual
            long date = now - 1;
            while (calendar.getTimeInMillis() > date) {
                end = calendar.getTimeInMillis();
                calendar.add(Calendar.YEAR, -1);
            }
            start = calendar.getTimeInMillis();
        } else {
            // find next annual
            while (calendar.getTimeInMillis() < now) {
                start = calendar.getTimeInMillis();
                calendar.add(Calendar.YEAR, 1);
            }
            end = calendar.getTimeInMillis();
        }
        calendar.setTimeInMillis(end);

        // Bills from both stores are merged by appending the second list to the first; bills
        // becomes an empty new list only when the first query returned null.
        List bills = creditBillDao.getBillsByCardBetween(cardId, start, end);
        List bills2 = parsedBillDao.getBillsBetweenByCard(start, end, cardId);
        if (bills2 != null) {
            if (bills == null) {
                bills = new ArrayList();
            }
            bills.addAll(bills2);
        }

        log.debug(new StringBuilder().append(" bill size:")
                .append(Integer.toString(bills == null ? 0 : bills.size())).toString());

        if (repayment.getAmount() > 0) {
            // Remaining count is the required count minus the bills found; for example, 12
            // required and 9 found gives 3, shown as "3次".
            int count = repayment.getAmount();
            if (bills != null)
                count -= bills.size();
            if (count > 0) {
                String message = context.getString(R.string.annual_fee_message, FormatUtils.formatDotDate(end), count + "次", card.getNumber());
                sendNotification(context, cardId, message);
            }
        } else {
            // Subtracts only positive bill amounts from the required fee and stops as soon as the
            // remainder reaches zero. For example, fee 2000 with bills of 500, -100 and 800 leaves
            // 700, which is then reported.
            int fee = repayment.getFee();
            if (bills != null) {
                for (Object o : bills) {
                    Bill bill = (Bill) o;
                    if (bill.getAmount() > 0) {
                        fee -= bill.getAmount();
                        if (fee <= 0)
                            break;
                    }
                }
            }
            if (fee > 0) {
                String message = context.getString(R.string.annual_fee_message, FormatUtils.formatDotDate(end), FormatUtils.formatMoney(fee) + "元", card.getNumber());
                sendNotification(context, cardId, message);
            }
        }
        // The bill stores are closed here, after both rules have run.
        creditBillDao.close();
        parsedBillDao.close();
    }

    /**
     * The card id is passed as the notification key, and the fee parameter carries the whole
     * message text; tapping the notification opens the app's launch activity.
     */
    private void sendNotification(Context context, String cardId, String fee) {
        NotificationHelper.showNotification(context, cardId, R.drawable.ic_launcher, "免年费提醒", fee, 40000,
                PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Needs a data URI with a non-empty card_id parameter; a missing URI or an empty id is
        // only logged.
        Uri uri = intent.getData();
        if (uri != null) {
            final String cardId = uri.getQueryParameter("card_id");
            if (TextUtils.isEmpty(cardId)) {
                log.error("card_id is empty!:" + uri);
            } else {
                checkAndNotify(context, cardId);
            }
        } else {
            log.error("uri==null!");
        }
    }
}
