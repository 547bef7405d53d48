/*
 * Syncs credit card bills from the server. onPreExecute opens the DAOs and reads the stored
 * email-to-token map and each card's stored statement end dates. doRequest then runs fetchBills,
 * which asks for the card list for all emails at once and queues a TransDetailRequest for each
 * card whose statement end is newer than its first stored date, or for the other cards too once
 * setEmailSetting has forced the update. onSuccess hands the cards to saveBills, which stores
 * cards, summaries and bills. onFinished then closes the DAOs and clears the context.
 */
package com.bravirel.commons.api;

import android.content.Context;
import android.text.TextUtils;

import com.bravirel.commons.bill.Bill;
import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillDao;
import com.bravirel.commons.database.CreditBillListDao;
import com.bravirel.commons.database.EmailDao;
import com.bravirel.commons.database.ParsedBillDao;
import com.bravirel.commons.exception.EmptyResultException;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.ApiTask;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.creditmanager.sms.CardBillManager;
import com.bravirel.creditmanager.sms.CardCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;

public class BillSyncTask extends ApiTask {

    protected EmailDao cardStore;
    protected Context context;
    /**
     * Set only by setEmailSetting. It makes fetchBills request details even for cards without a
     * newer statement.
     */
    private boolean forceUpdate;
    /**
     * Collects the local card ids that saveBills matched to downloaded summaries.
     */
    private Set cardIds;
    /**
     * Summaries accepted by billHelper.save in saveBills; read through getNewBills and
     * hasNewBills.
     */
    private List newBills;

    private CardDao billStore;
    private CardCache creditManager;
    private CreditBillListDao billHelper;
    private CreditBillDao billItemStore;
    private ParsedBillDao repaymentStore;
    /**
     * Maps a server card id to the list of stored statement end dates (Long milliseconds) from
     * getStatementEndDates.
     */
    private HashMap lastUpdateTimes;
    /**
     * Bill summaries gathered from every detail reply in fetchBills and consumed in saveBills.
     */
    private List billList;
    // email -> etoken
    private Map cardNoMap;
    private SmsRule emailSetting;
    private CardBillManager cardDb;

    public BillSyncTask(Context context) {

        this.context = context;
        this.forceUpdate = false;
    }

    /**
     * Runs on the worker. It throws EmptyResultException when no email is stored; otherwise it
     * returns the card list, or null if the reply held none. As a side effect it appends the
     * downloaded bill summaries to billList.
     */
    protected List fetchBills(Void... params) throws EmptyResultException,
            JSONException {

        List cards = null;
        if (cardNoMap == null || cardNoMap.isEmpty()) {
            throw new EmptyResultException();
        }

        StringBuilder emails = new StringBuilder();
        StringBuilder etokens = new StringBuilder();

        for (Iterator iterator = cardNoMap.entrySet().iterator(); iterator
                .hasNext(); ) {
            Entry entry = (Entry) iterator.next();
            emails.append((String) entry.getKey());
            emails.append(',');
            etokens.append((String) entry.getValue());
            etokens.append(',');
        }
        // Drops the trailing comma. Two entries a→x and b→y give "a,b" and "x,y", and the same
        // iteration order keeps the positions matched. The map is non-empty here, so each builder
        // holds at least one comma.
        String emailString = emails.substring(0, emails.length() - 1);
        String etokenString = etokens.substring(0, etokens.length() - 1);
        ApiClient client = AppHelper.createApiClient(context);
        ValueProvider provider = client.execute(new CardListRequest(
                emailString, etokenString));
        // The provider is read only after uploadPending, the same order used for the detail
        // requests below.
        client.uploadPending();
        cards = (List) provider.getValue();

        if (cards != null) {
            // All detail requests are queued on a second client and sent together, then every
            // provider is read.
            List<ValueProvider> providers = new ArrayList<ValueProvider>();
            ApiClient client2 = AppHelper.createApiClient(context);
            for (Object obj : cards) {
                CreditCard card = (CreditCard) obj;
                if (creditManager.containsCardOf(context, card)) {
                    log2.debug(card + " is in black list , skip");
                    continue;
                }
                // lastUpdateTimes is keyed by server card id. lut is the first stored end date, or 0
                // when there is none, so such cards always update.
                List lastUpdateTime = (List) lastUpdateTimes.get(card.getServerCardId());
                long lut = (lastUpdateTime == null || lastUpdateTime.isEmpty()) ? 0
                        : ((Long) lastUpdateTime.get(0)).longValue();
                // With stored dates [1500000000000, …] and a statement end of 1502000000000, the
                // request goes out with those dates. An end equal to or before the first stored
                // date falls through to the forceUpdate branch.
                if (card.getStatementEnd() > lut) {
                    log2.debug("update card for new bill list:"
                            + card.getServerCardId());
                    providers.add(client2.execute(new TransDetailRequest(card
                            .getServerCardId(), card.getBankId(), card
                            .getNumber(), emailString, etokenString, lastUpdateTime)));
                } else if (forceUpdate) {
                    log2.debug("force update card for email:"
                            + emailSetting.getSender());
                    providers
                            .add(client2.execute(new TransDetailRequest(card
                                    .getServerCardId(), card.getBankId(), card
                                    .getNumber(), emailSetting.getSender(),
                                    emailSetting.getPattern(), lastUpdateTime)));
                }
            }
            // Uploads only when at least one detail request was queued.
            if (client2.getPendingCount() > 0)
                client2.uploadPending();
            for (ValueProvider provider2 : providers) {
                List cardBills = (List) provider2.getValue();
                // A card whose reply parsed to null adds nothing.
                if (cardBills != null) {
                    billList.addAll(cardBills);
                }
            }

        }
        return cards;
    }

    /**
     * Runs before the worker. It creates every DAO and helper used later, resets the collections
     * and reads the local data that fetchBills relies on.
     */
    @Override
    protected void onPreExecute() {
        cardStore = new EmailDao(context);
        billStore = new CardDao(context);
        billHelper = new CreditBillListDao(context);
        billItemStore = new CreditBillDao(context);
        repaymentStore = new ParsedBillDao(context);
        lastUpdateTimes = new HashMap();
        billList = new ArrayList();
        newBills = new ArrayList();
        cardIds = new HashSet();
        cardDb = CardBillManager.create(context);
        List cards = billStore.listCardsByRepayment();
        List emails = cardStore.listEmails();
        // With null stored emails cardNoMap stays null, and with an empty list it stays empty.
        // Either way fetchBills throws EmptyResultException.
        if (emails != null) {
            cardNoMap = new HashMap();
            for (Object obj : emails) {
                SmsRule email = (SmsRule) obj;
                // A repeated sender keeps the pattern of its last occurrence.
                cardNoMap.put(email.getSender(), email.getPattern());
            }
        }
        if (cards != null) {
            for (Object obj : cards) {
                CreditCard card = (CreditCard) obj;
                String serverCardId = card.getServerCardId();
                // Cards without a server id get no entry, so fetchBills treats them as never updated.
                if (!TextUtils.isEmpty(serverCardId)) {
                    lastUpdateTimes.put(serverCardId,
                            billHelper.getStatementEndDates(card.getCardId()));
                }
            }
        }
        creditManager = CardCache.create(context);
    }

    /**
     * Takes effect only if called before the task runs. fetchBills then also requests details for
     * cards without a newer statement, using this setting's sender and pattern.
     */
    public void setEmailSetting(SmsRule emailSetting) {
        this.forceUpdate = true;
        this.emailSetting = emailSetting;
    }

    @Override
    protected void onOutcome(ApiResult outcome) {
    }

    @Override
    protected void onFinished(Object result, ApiResult outcome) {
        // Routes to the List overload, which adds the cleanup after the base handling.
        onFinished((List) result, outcome);
    }

    /**
     * Saves the cards, then maps each server card id to its card id and rewrites bill summary
     * titles from the one to the other. Summaries whose server id has no card with an id are
     * skipped.
     */
    protected void saveBills(List cards) {

        // A null or empty card list skips everything, including the new-bill flag.
        if (cards != null && cards.size() > 0) {
            billStore.saveAll(cards);
            HashMap<String, String> ids = new HashMap<String, String>();
            for (Object obj : cards) {
                CreditCard card = (CreditCard) obj;
                if (!TextUtils.isEmpty(card.getCardId())) {
                    ids.put(card.getServerCardId(), card.getCardId());
                    log2.debug("card.CardId:" + card.getCardId());
                    cardDb.reprocessSmsRecords(card.getCardId());
                }
            }
            for (Object obj1 : billList) {
                BillSummary list = (BillSummary) obj1;
                // Before the rewrite, a summary's card id holds the server card id. The looked-up
                // value is the local card id.
                String title = (String) ids.get(list.getCardId());
                if (title == null) {
                    log2.warn("cannot find card for billList:" + list);
                    continue;
                }
                cardIds.add(title);
                list.setCardId(title);
                // Only summaries the store accepts count as new. Their bills get the card id, and
                // parsed bills in the matching date range are removed.
                if (billHelper.save(list)) {
                    newBills.add(list);
                    List bills = list.getBills();
                    if (bills != null) {
                        for (Object obj2 : bills) {
                            Bill bill = (Bill) obj2;
                            bill.setCardId(title);
                        }
                        billItemStore.saveAll(bills);
                    }
                    // The range ends one day (86400000 ms) after the summary timestamp, so a
                    // timestamp of 1500000000000 gives 1500086400000.
                    repaymentStore.deleteBillsInRange(list.getStatementStart(),
                            (86400000 + list.getTimestamp()), title);
                }
            }
            // Each card with a local id reports an ADD_BILL event with its server id, email and
            // manual bill count.
            for (Object obj3 : cards) {
                CreditCard card = (CreditCard) obj3;
                if (TextUtils.isEmpty(card.getCardId())) {
                    log2.debug("invalid card, skip");
                    continue;
                }
                StatEvent event = new StatEvent("ADD_BILL");
                event.putString("card", card.getServerCardId());
                event.putString("email", card.getEmail());
                event.putInt("billcount", billHelper.countManualBills(card.getCardId()));
                event.track(context);
            }
            // Sets the stored flag to true when any summary was accepted. Nothing in this method
            // sets it to false.
            if (hasNewBills()) {
                AppPrefs.saveHasNewBillList(context, true);
            }
        }
    }

    /**
     * Runs the base handling first, then closes the five DAOs and clears the context. The task
     * cannot reuse them afterwards.
     */
    protected void onFinished(List cards, ApiResult outcome) {
        super.onFinished(cards, outcome);
        context = null;
        billStore.close();
        billHelper.close();
        billItemStore.close();
        cardStore.close();
        repaymentStore.close();
    }

    @Override
    protected Object doRequest(Object[] params) throws EmptyResultException, JSONException {
        // The cast succeeds only when the runtime array really is a Void[].
        return fetchBills((Void[]) params);
    }

    @Override
    protected void onSuccess(Object result) {
        // Saves what fetchBills returned, which is the card list or null.
        saveBills((List) result);
    }

    public List getNewBills() {
        return newBills;
    }

    public boolean hasNewBills() {
        // Returns false before onPreExecute has created the list, and while no summary has been
        // accepted.
        return (newBills != null && newBills.size() > 0);
    }
}
