package com.bravirel.creditmanager;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.creditmanager.fragment.BankServiceFragment;
import com.bravirel.creditmanager.fragment.BillActionDialogFragment;
import com.bravirel.creditmanager.fragment.CardBillFragment;
import com.bravirel.creditmanager.fragment.CardDetailFragment;
import com.bravirel.creditmanager.fragment.LocationFragment;
import com.bravirel.creditmanager.fragment.ModifyBillDialogFragment;
import com.bravirel.creditmanager.fragment.UpgradeDialogFragment;

/**
 * Detail of one card (cardIdKey) in four tabs: repay (amount due and the ways to pay), the bank's
 * services, the bill history and the nearby branches. A launch from the repay notification
 * (repayNotificationKey) is served only when the main pager is on top and the lock has not
 * expired; otherwise the user goes back through the main pager, and its lock, with a
 * PendingIntent that reopens this screen. Sets RESULT_OK once a bill amount is changed.
 */
public class CardActivity extends BaseFragmentActivity implements ChangeCallback {

    /**
     * Tab views by index; the index is the one ChangeCallback.setIndex and onCardSelected take.
     */
    private static final int[] TABS = {R.id.tab_repay, R.id.tab_service, R.id.tab_bill, R.id.tab_map};
    private static final Class[] TAB_PAGES = {CardDetailFragment.class, BankServiceFragment.class,
            CardBillFragment.class, LocationFragment.class};

    private CardDao cardStore;
    private CreditCard card;
    private int currentTab = -1;
    private CardRefreshReceiver refreshReceiver;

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
        if (card != null) {
            getLayoutHelper().setTitle(card.getBankName() + " 尾号" + card.getNumber());
        }
    }

    /**
     * Null when the card id is missing or no stored card has it.
     */
    public CreditCard getCard() {
        return card;
    }

    private Fragment findPage(int index) {
        return getSupportFragmentManager().findFragmentByTag("card-tab:" + index);
    }

    /**
     * Shows the page of the tab at index; each page is created on its first showing.
     */
    void onCardSelected(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        Fragment current = findPage(currentTab);
        if (current != null) {
            tx.hide(current);
        }
        Fragment next = findPage(index);
        if (next == null) {
            tx.add(R.id.container_fragment, Fragment.instantiate(this, TAB_PAGES[index].getName(),
                    getIntent().getExtras()), "card-tab:" + index);
        } else {
            tx.show(next);
        }
        tx.commit();
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == index);
        }
        currentTab = index;
    }

    @Override
    public void setChecked(boolean value) {
    }

    @Override
    public void setIndex(int index) {
        onCardSelected(index);
    }

    @Override
    public int getCount() {
        return TABS.length;
    }

    @Override
    public void refresh() {
        refreshFragments(0);
    }

    @Override
    protected DialogFragment createDialogFragment(int id) {
        switch (id) {
            case 4: {
                Fragment page = findPage(1);
                if (page instanceof BankServiceFragment && ((BankServiceFragment) page).getCurrentServices() != null) {
                    BankServiceFragment services = (BankServiceFragment) page;
                    return UpgradeDialogFragment.newInstance(services.getCurrentServices(), services.getServiceConfig());
                }
                return null;
            }
            case 22:
                return new BillActionDialogFragment();
            case 21: {
                Fragment page = findPage(2);
                BillSummary bill = page instanceof CardBillFragment ? ((CardBillFragment) page).getSelectedItem() : null;
                return bill == null ? null
                        : ModifyBillDialogFragment.newInstance(bill.getCardId(), bill.getTimestamp(), bill.getAmountDue());
            }
            default:
                return super.createDialogFragment(id);
        }
    }

    @Override
    public boolean onDialogAction(int id, int action, Object... params) {
        if (id == 22) {
            // The menu's one item edits the bill's amount.
            showDialogFragment(21);
        }
        return true;
    }

    @Override
    public boolean onDialogAction(int id, Object... params) {
        if (id == 21) {
            setResult(RESULT_OK);
        }
        // The pages show the new amount or service settings, read from the card reloaded.
        loadCard(getIntent().getStringExtra(IntentKeys.cardIdKey));
        refreshFragments(0);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_item_bill_settings, 0, "账单设置").setIcon(R.drawable.menu_setting);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_bill_settings && card != null) {
            Intent intent = new Intent(this, BillListSettingActivity.class);
            intent.putExtra(IntentKeys.cardIdKey, card.getCardId());
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (relaunchIfNotVerified(getIntent())) {
            return;
        }
        cardStore = new CardDao(this);
        getLayoutHelper().setHomeAsUpEnabled(true);
        loadCard(getIntent().getStringExtra(IntentKeys.cardIdKey));
        setContentView(R.layout.activity_card);
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setOnClickListener(new CardItemClickListener(this, i));
        }
        // A restored instance has its pages back and shows the tab it showed.
        onCardSelected(savedInstanceState == null ? 0 : savedInstanceState.getInt("card-tab", 0));
        refreshReceiver = new CardRefreshReceiver(this);
        registerReceiver(refreshReceiver, new IntentFilter("com.bravirel.creditmanager.NEW_SMS_RECEIVED"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("card-tab", currentTab);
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
            unregisterReceiver(refreshReceiver);
        }
    }
}
