/*
 * Shows a pager of the user's unpaid credit cards, ordered by due date, and lets the user mark the
 * current card as repaid. onCreate loads the unpaid cards and each card's bank details into
 * cardDetails. It picks the starting card from the intent's card id, or else the first card, and
 * fills the pager. Page fragments register through cachePage and removePage, so onPageSelected can
 * find the selected page's card and pass it to setCurrentCard, which refreshes the amounts, the
 * checkbox and the bank-detail rows. A launch or new intent from a repay notification is sent
 * through the main pager when the main pager is not on top or the cache has expired.
 */
package com.bravirel.creditmanager;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.NotificationHelper;
import com.bravirel.commons.views.AnimateCheckBox;
import com.bravirel.commons.views.CheckChangingListener;
import com.bravirel.creditmanager.adapter.GridPagerAdapter;
import com.bravirel.creditmanager.fragment.CardPagerFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 已作废
 * 
 * 
 */
@Deprecated
public class RepayActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, CheckChangingListener
{
    ViewPager viewPager;
    GridPagerAdapter pagerAdapter;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private TextView headerText;
    private TextView amountText;
    private TextView dueDateText;
    private AnimateCheckBox autoRepayCheckBox;
    private View detailLayout;
    private View planLayout;
    private View reminderLayout;
    /**
     * Bank details keyed by card id, filled for every unpaid card in onCreate. A value is null
     * when the bank lookup returned null, and updateCardInfo then hides both detail rows.
     */
    HashMap cardDetails;
    CreditCard currentCard;
    /**
     * Page fragments keyed by pager position, kept by cachePage and removePage. If the selected
     * position has no cached fragment, onPageSelected leaves the current card unchanged.
     */
    private SparseArray pageCards = new SparseArray();
    private BankDao cardDetailCache;
    private CardDao cardStore;

    /**
     * Next is off on the last page and previous on the first. With 3 pages, position 2 gives 3 <=
     * 3, so next is disabled, and position 0 disables previous. With a single page both are
     * disabled.
     */
    private void updateNavButtons(int position)
    {
        if (pagerAdapter.getCount() <= position + 1)
        {
            nextButton.setEnabled(false);
        }
        else
        {
            nextButton.setEnabled(true);
        }
        if (position == 0)
        {
            prevButton.setEnabled(false);
        }
        else
        {
            prevButton.setEnabled(true);
        }
    }

    private void updateCardInfo()
    {
        CreditCard card = getCurrentCard();
        // With no current card nothing is refreshed, and the views keep whatever they showed
        // before.
        if (card != null)
        {
            amountText.setText(getString(R.string.repay_amount, FormatUtils.formatMoney(card.getBalance())));
            dueDateText.setText(getString(R.string.repay_due_date, FormatUtils.formatMoney(card.getMinPayment())));
            autoRepayCheckBox.setChecked(card.isRepaid());
            CardInfo cardInfo = (CardInfo) cardDetails.get(card.getCardId());
            if (cardInfo != null)
            {
                // The detail row needs the repayment phone number. The plan row only needs the
                // details to exist.
                if (!TextUtils.isEmpty(cardInfo.getRepayTel()))
                {
                    detailLayout.setVisibility(View.VISIBLE);
                    detailLayout.setOnClickListener(new DialPhoneClickListener(this, cardInfo));
                }
                else
                {
                    detailLayout.setVisibility(View.GONE);
                }
                planLayout.setVisibility(View.VISIBLE);
                planLayout.setOnClickListener(new NearbyBankClickListener(this, cardInfo));
            }
            else
            {
                planLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindClickListeners()
    {
        findViewById(R.id.repay_check_result).setOnClickListener(new CheckResultClickListener(this));
        findViewById(R.id.repay_tips).setOnClickListener(new CommonQuestionClickListener(this));
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2)
    {
    }

    public void setCurrentCard(CreditCard currentCard)
    {
        this.currentCard = currentCard;
        updateCardInfo();
    }

    public void cachePage(CardPagerFragment cardPagerFragment, int position)
    {
        pageCards.put(position, cardPagerFragment);
    }

    @Override
    public boolean onCheckChanging(AnimateCheckBox checkBox, boolean checked)
    {
        // Writes the new repaid state for the card and its statement end to the database first.
        // The in-memory card and the activity result change only after that write succeeds. The
        // return value goes back to the checkbox and is false when there is no current card or the
        // write fails.
        CreditCard card = getCurrentCard();
        boolean success = false;
        if (card != null)
        {
            CardDao store = new CardDao(this);
            success = store.setRepayed(card.getCardId(), card.getStatementEnd(), checked);
            if (success)
            {
                card.setRepaid(checked);
                // RESULT_OK tells the caller that a card's repaid flag changed on this screen.
                setResult(RESULT_OK);
            }
            else
            {
                // The toast says the bill was just updated and asks the user to try again.
                Toast.makeText(this, "账单刚刚更新，请重新操作", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            log.warn("currentCard=null!");
        }
        return success;
    }

    @Override
    public void onPageSelected(int position)
    {
        // Buttons are updated even when no fragment is cached for this position.
        updateNavButtons(position);
        CardPagerFragment cardPagerFragment = (CardPagerFragment) pageCards.get(position);
        if (cardPagerFragment != null)
        {
            setCurrentCard(cardPagerFragment.getCurrentCard());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    public CreditCard getCurrentCard()
    {
        return currentCard;
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    public void removePage(int position)
    {
        pageCards.remove(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Notifications are cleared before any redirect, so they are gone on both paths.
        NotificationHelper.cancelAll2(this);
        if (getIntent().getBooleanExtra(IntentKeys.repayNotificationKey, false))
        {
            new StatEvent("Notification Repay Reminder Clicked").track(this);
            // Opened from a repay notification while the main pager is not on top or the cache has
            // expired. The intent is copied with the notification flag set to false and wrapped in
            // a PendingIntent, so this check is skipped when that intent is delivered again. The
            // activity then finishes without creating its daos.
            if (!AppHelper.isTopActivityMainPager(this) || AppHelper.isCacheExpired(this))
            {
                Intent i = new Intent(getIntent());
                i.putExtra(IntentKeys.repayNotificationKey, false);
                PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                log.warn("not verified");
                AppHelper.relaunchMainPager(this, pi);
                finish();
                return;
            }
        }
        cardDetailCache = new BankDao(this);
        cardStore = new CardDao(this);
        cardDetails = new HashMap();
        final String cardNumber = getIntent().getStringExtra(IntentKeys.cardIdKey);
        // No card id in the intent means the first card in due-date order becomes current.
        boolean pickFirst = TextUtils.isEmpty(cardNumber);
        getLayoutHelper().setTitle("快捷还款");
        getLayoutHelper().setHomeAsUpEnabled(true);
        setContentView(R.layout.repay_page);
        viewPager = (ViewPager) findViewById(R.id.content_pager);
        prevButton = (ImageButton) findViewById(R.id.prev_button);
        nextButton = (ImageButton) findViewById(R.id.next_button);
        headerText = (TextView) findViewById(R.id.repay_header);
        amountText = (TextView) findViewById(R.id.repay_amount);
        dueDateText = (TextView) findViewById(R.id.repay_due_date);
        autoRepayCheckBox = (AnimateCheckBox) findViewById(R.id.auto_repay);
        detailLayout = findViewById(R.id.repay_details);
        planLayout = findViewById(R.id.repay_plan);
        reminderLayout = findViewById(R.id.repay_reminder);
        pagerAdapter = new GridPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        List unpaidCards = cardStore.listUnpaidCardsByDueDate();
        if (unpaidCards != null && unpaidCards.size() > 0)
        {
            for (Iterator iterator = unpaidCards.iterator(); iterator.hasNext();)
            {
                CreditCard card = (CreditCard) iterator.next();
                CardInfo cardInfo = cardDetailCache.findById(card.getBankId());
                cardDetails.put(card.getCardId(), cardInfo);
                // In pickFirst mode only the first card in the list becomes current. Otherwise the
                // card whose id equals the intent's id is chosen. Details are cached for every
                // card either way.
                if (pickFirst || !card.getCardId().equals(cardNumber))
                {
                    if (pickFirst)
                    {
                        if (currentCard == null)
                        {
                            currentCard = card;
                        }
                    }
                }
                else
                {
                    currentCard = card;
                }
            }
            // The requested id is not among the unpaid cards. The code falls back to the first
            // card and switches to pickFirst, so the pager stays at position 0.
            if (!pickFirst && currentCard == null)
            {
                log.warn("cannot find current card from intent");
                currentCard = (CreditCard) unpaidCards.get(0);
                pickFirst = true;
            }
            pagerAdapter.addAll(unpaidCards);
            if (!pickFirst)
            {
                // Finds the requested card's page, jumps to it without animation, and sets the
                // buttons for that position.
                int position = pagerAdapter.findPageIndex(cardNumber);
                viewPager.setCurrentItem(position, false);
                updateNavButtons(position);
            }
            else
            {
                updateNavButtons(0);
            }
            pagerAdapter.notifyDataSetChanged();
            autoRepayCheckBox.setOnCheckStateChangedListener(this);
            nextButton.setOnClickListener(new NextPageClickListener(this));
            prevButton.setOnClickListener(new PrevPageClickListener(this));
            reminderLayout.setOnClickListener(new OpenAmortizationClickListener(this));
            updateCardInfo();
            bindClickListeners();
        }
        else
        {
            // No unpaid cards means there is nothing to show, so the screen closes.
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // These null checks matter because the redirect path in onCreate returns before either dao
        // is created.
        if (cardDetailCache != null)
        {
            cardDetailCache.close();
        }
        if (cardStore != null)
        {
            cardStore.close();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Handles a repay notification tap while the activity is already running. When the main
        // pager is on top and the cache is fresh, it looks up the card named in the intent.
        // Otherwise it redirects through the main pager exactly as onCreate does and closes.
        if (intent.getBooleanExtra(IntentKeys.repayNotificationKey, false))
        {
            new StatEvent("Notification Repay Reminder Clicked").track(this);
            if (AppHelper.isTopActivityMainPager(this) && !AppHelper.isCacheExpired(this))
            {
                String cardId = intent.getStringExtra(IntentKeys.cardIdKey);
                if (!TextUtils.isEmpty(cardId))
                {
                    CreditCard card = cardStore.getCardById(cardId);
                    if (card != null)
                    {

                    }
                }
            }
            else
            {
                Intent i = new Intent(intent);
                i.putExtra(IntentKeys.repayNotificationKey, false);
                PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                log.warn("not verified");
                AppHelper.relaunchMainPager(this, pi);
                finish();
            }
        }
    }

}
