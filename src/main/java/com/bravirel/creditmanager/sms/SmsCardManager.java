/*
 * Collects parsed bank SMS records into lists and reports progress to registered listeners. A scan
 * runs as an SmsScanTask on a cached thread pool, started through loadAll or loadPending, and it
 * calls back into addCard, addNewCard and reportProgress. saveCard stores each BillSms through
 * BillSmsDao and hands stored records to CardBillManager, whose parsed CreditCard results collect
 * in newCards. Parsing is delegated to the application-wide SmsParser, and notifyNewSms turns one
 * incoming message into a broadcast plus a status-bar notification.
 */
package com.bravirel.creditmanager.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravirel.commons.bill.BillSms;
import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.SmsItem;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.BillSmsDao;
import com.bravirel.commons.database.SmsProvider;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.BackgroundTask;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.ListenerRegistry;
import com.bravirel.commons.util.Logger;
import com.bravirel.commons.util.NotificationHelper;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.RongApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SmsCardManager extends ListenerRegistry {

    private Logger logger = Logger.getInstance(getClass());

    SmsProvider cardStore;
    private BillSmsDao smsStore;
    private BankDao bankStore;
    SmsParser parser;
    private BackgroundTask loadTask;
    boolean running;
    /**
     * This class never assigns cards; getLatestCard treats null like empty, while addCard needs it
     * non-null.
     */
    List cards;
    List recentCards;
    private List newCards;
    List skippedCards;
    Context context;

    /**
     * Cached pool, so a scan always gets a thread, while startLoad still lets only one scan run at
     * a time.
     */
    Executor executor;

    final static int channelId = AppHelper.getProcessorCount();

    private CardBillManager notifier;

    public static SmsCardManager create(Context context) {

        return new SmsCardManager(context);
    }

    private SmsCardManager(Context context) {
        // Keeps the application context rather than the caller's, so holding this manager does not
        // hold an activity.
        this.context = context.getApplicationContext();

        executor = Executors.newCachedThreadPool();

        cardStore = new SmsProvider(this.context);
        smsStore = new BillSmsDao(this.context);
        bankStore = new BankDao(this.context);

        newCards = new ArrayList();
        skippedCards = new ArrayList();

        // Requires the Application object to be a RongApplication, otherwise the cast throws
        // ClassCastException.
        parser = ((RongApplication)context.getApplicationContext()).getCreditManager();

        this.notifier = CardBillManager.create(context);
    }

    /**
     * Returns false and starts nothing while the previous loadTask is still running; force goes to
     * SmsScanTask unchanged, true from loadAll and false from loadPending.
     */
    private boolean startLoad(boolean force) {
        boolean result = false;

        if (!AppHelper.isTaskRunning(loadTask)) {

            loadTask = new SmsScanTask(this, force)
                    .executeOnExecutor(executor);

            result = true;
        }

        return result;
    }

    /**
     * Only records that CardBillManager turns into a CreditCard reach newCards; a null parse is
     * dropped without a log line.
     */
    final void addNewCard(BillSms sms) {
        CreditCard card = notifier.parseSms(sms);
        if (card != null) {

            logger.debug("just get a new card:" + card);
            newCards.add(card);
        }
    }

    // add a new card to the list
    final void addCard(BillSms sms) {

        // Listeners get the bank id with IN_PROGRESS_YES for a stored record, or 0 with
        // IN_PROGRESS_NO when saveCard reports false; cards must be non-null here.
        if (saveCard(sms, false)) {
            cards.add(sms);

            notifyListeners(Integer.valueOf(sms.getBankId()), SmsProgress.IN_PROGRESS_YES);
        } else {

            notifyListeners(Integer.valueOf(0), SmsProgress.IN_PROGRESS_NO);
        }
    }

    final void reportProgress(int count, SmsProgress progress) {
        notifyListeners(Integer.valueOf(count), progress);
    }

    /**
     * Last element of cards in insertion order, or null when cards is null or empty.
     */
    public BillSms getLatestCard() {
        BillSms result = null;

        if (cards != null && !cards.isEmpty()) {
            result = (BillSms) cards.get(cards.size() - 1);
        }

        return result;
    }

    public BillSms parseSms(SmsItem source) {
        return parser.parse(source);
    }

    public void notifyNewSms(BillSms sms) {
        Intent intent = new Intent("com.bravirel.creditmanager.NEW_SMS_RECEIVED");
        intent.putExtra(IntentKeys.bankIdKey, sms.getBankId());
        context.sendBroadcast(intent);


        Intent openIntent = new Intent(
                "com.bravirel.creditmanager.opensms");

        int iconId = R.drawable.dhb_icon;
        String base = "rong://creditmanager/opensms?bank_id="
                + sms.getBankId();
        CardInfo bank = bankStore.findById(sms
                .getBankId());
        if (bank != null) {

            base = base + "&bank_name="
                    + bank.getBankName();

            iconId = FormatUtils.getBankIconResId(context,
                    bank.getLogo());
        }

        openIntent
                .setData(Uri.parse(base));
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The bank id is also the PendingIntent request code, so with FLAG_UPDATE_CURRENT a second
        // message from the same bank reuses that PendingIntent and refreshes its extras instead of
        // creating another.
        NotificationHelper.showNotification(
                context,
                "com.bravirel.creditmanager.SMS_RECEIVED", iconId,
                "您有新的银行短信", sms
                        .getBody(), sms
                        .getBankId(),
                PendingIntent.getBroadcast(
                        context, sms
                                .getBankId(),
                        openIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * result starts as whether BillSmsDao stored the record. For type 3 it depends on force:
     * without force the record also goes to skippedCards and result stays as stored; with force
     * result becomes true even if the store failed. Any true result feeds addNewCard, so a forced
     * type-3 record always reaches CardBillManager.
     */
    public boolean saveCard(BillSms sms, boolean force) {

        boolean result = smsStore.save(sms);
        if (sms.getType() == 3) {
            if (!force)
                skippedCards.add(sms);
            else
                result = true;
        }

        if (result) {
            //announce a new card received
            addNewCard(sms);
        }

        return result;
    }

    public List getCards() {
        return cards;
    }

    /**
     * loadAll and loadPending differ only in the force flag handed to the scan task.
     */
    public boolean loadAll() {
        return startLoad(true);
    }

    public boolean loadPending() {
        return startLoad(false);
    }

    public List getNewCards() {
        return newCards;
    }
}
