package com.bravirel.creditmanager;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.commons.util.AppHelper;

/**
 * Detail of one card (cardIdKey). A launch from the repay notification (repayNotificationKey) is
 * served only when the main pager is on top and the lock has not expired; otherwise the user goes
 * back through the main pager, and its lock, with a PendingIntent that reopens this screen.
 */
public class CardActivity extends BaseFragmentActivity {

    private CardDao cardStore;
    private CreditCard card;

    /**
     * Returns true when the launch was handed to the main pager; the caller must then stop.
     */
    private boolean relaunchIfNotVerified(Intent intent) {
        if (!intent.getBooleanExtra(IntentKeys.repayNotificationKey, false)) {
            return false;
        }
        new StatEvent("Notification Repay Reminder Clicked").track(this);
        if (AppHelper.isTopActivityMainPager(this) && !AppHelper.isCacheExpired(this)) {
            return false;
        }
        // The reopened screen carries the flag cleared, so it skips this check instead of looping.
        Intent i = new Intent(intent);
        i.putExtra(IntentKeys.repayNotificationKey, false);
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        log.warn("not verified");
        AppHelper.relaunchMainPager(this, pi);
        finish();
        return true;
    }

    private void loadCard(String cardId) {
        card = TextUtils.isEmpty(cardId) ? null : cardStore.getCardById(cardId);
    }

    /**
     * Null when the card id is missing or no stored card has it.
     */
    public CreditCard getCard() {
        return card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (relaunchIfNotVerified(getIntent())) {
            return;
        }
        cardStore = new CardDao(this);
        loadCard(getIntent().getStringExtra(IntentKeys.cardIdKey));
        setContentView(R.layout.activity_card);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (relaunchIfNotVerified(intent)) {
            return;
        }
        setIntent(intent);
        loadCard(intent.getStringExtra(IntentKeys.cardIdKey));
        refreshFragments(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate left early for the main pager.
        if (cardStore != null) {
            cardStore.close();
        }
    }
}
