package com.bravirel.creditmanager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.bravirel.commons.bill.Bill;
import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.ConsumptionCategory;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillDao;
import com.bravirel.commons.database.CreditBillListDao;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test data written through the app's own DAOs, as the SMS scan leaves it. The Bank table is
 * shipped in an asset; bank rows are written here with plain SQL.
 */
public final class Seed {
    static final long DAY = 24 * 3600 * 1000L;
    /** The bank of the cards written here (an id the shipped Bank table leaves free). */
    public static final int BANK = 99;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, giving background tasks time to post back to it. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
    }

    /**
     * Sends the pending intent as the system does. A broadcast goes to the receivers the manifest
     * names for it (Robolectric's own delivery ignores the data part of their filters).
     */
    public static void deliver(PendingIntent pending) throws Exception {
        if (shadowOf(pending).isBroadcast()) {
            Intent intent = shadowOf(pending).getSavedIntent();
            for (ResolveInfo info : app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
                ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app(), intent);
            }
        } else {
            pending.send();
        }
        idle();
    }

    /** The database outlives a test (its helper is a singleton): empties the tables used here. */
    public static void clear() {
        SQLiteDatabase db = new CardDao(app()).getWritableDb();
        for (String table : new String[]{"rong360_credit_manager_card_list", "rong360_credit_manager_bill",
                "rong360_credit_manager_bill_list", "bill_parsed", "card_annual_fee"}) {
            db.delete(table, null, null);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS Bank (bank_id INTEGER PRIMARY KEY, bank_name TEXT, simple_name TEXT,"
                + " full_name TEXT, logo TEXT, short_tel TEXT, long_tel TEXT, max_free_peirod INTEGER,"
                + " order_index INTEGER, point_mall TEXT, repay_tel TEXT, is_support INTEGER, short_code TEXT)");
        db.execSQL("INSERT OR REPLACE INTO Bank (bank_id, bank_name, simple_name, logo, repay_tel, is_support, order_index)"
                + " VALUES (?, ?, ?, ?, ?, 1, 999)", new Object[]{BANK, "招商银行", "招行", "zhaohang", "95555"});
    }

    /** A card of BANK whose bill (amount due in cents) is due in dueInDays days. */
    public static CreditCard card(String number, int dueInDays, int limit, int due) {
        Calendar dueDate = Calendar.getInstance();
        dueDate.add(Calendar.DAY_OF_MONTH, dueInDays);
        CreditCard card = new CreditCard();
        card.setBankId(BANK);
        card.setNumber(number);
        card.setStatementEnd(dueDate.getTimeInMillis() - 20 * DAY);
        card.setBillDay(dueDate.get(Calendar.DAY_OF_MONTH) > 20 ? dueDate.get(Calendar.DAY_OF_MONTH) - 20 : 1);
        card.setDueDay(dueDate.get(Calendar.DAY_OF_MONTH));
        card.setCreditLimit(limit);
        card.setBalance(due);
        new CardDao(app()).save(card);
        return card;
    }

    /**
     * The statement of monthsAgo months back (dated the 1st), with count bills spread over
     * categories kinds of spending; a description other than null goes on the first bill.
     */
    public static void month(CreditCard card, int monthsAgo, int newCharges, int count, int categories, String first) {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, -monthsAgo);
        end.set(Calendar.DAY_OF_MONTH, 1);
        int listId = 100 * Integer.parseInt(card.getNumber()) + monthsAgo;
        BillSummary summary = new BillSummary();
        summary.setId(listId);
        summary.setCardId(card.getCardId());
        summary.setBankId(BANK);
        summary.setTimestamp(end.getTimeInMillis());
        summary.setAmountDue(newCharges);
        new CreditBillListDao(app()).save(summary);
        for (int i = 0; i < count; i++) {
            Bill bill = new Bill();
            bill.setBillListId(listId);
            bill.setCardId(card.getCardId());
            bill.setDate(end.getTimeInMillis() - (i + 1) * DAY);
            bill.setAmount(newCharges / count);
            bill.setType(ConsumptionCategory.fromId(1 + i % categories));
            bill.setDescription(i == 0 && first != null ? first : "消费" + i);
            new CreditBillDao(app()).save(bill);
        }
    }
}
