/*
 * Lists the credit cards found by an SMS scan. The cards come from ids passed in the intent; each
 * is looked up in storage and given its bank's logo and name. If none resolve, the stored
 * incomplete cards are shown instead, and with none of those either the screen closes. The footer
 * button opens card editing. Back returns to the main pager when the splash flag was set, and
 * otherwise reports RESULT_OK.
 */
package com.bravirel.creditmanager;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.creditmanager.adapter.LoanNameAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 扫描结果
 * 
 */
public class SMSScanResultActivity extends BaseFragmentActivity
{

    private TextView headerText;
    private ListView cardListView;
    private Button footerButton;
    PendingIntent pendingIntent;
    private LoanNameAdapter cardAdapter;
    private CardDao cardStore;
    private BankDao cardCache;
    private List cards;
    /**
     * Read from the splash extra and used only by onBackPressed to choose between opening the main
     * pager and a normal back.
     */
    boolean fromNotification;

    /**
     * Forwards the pending intent received at launch, if there was one, to the main pager and
     * closes this screen.
     */
    private void openMainPager()
    {
        Intent intent = new Intent(this, MainPagerActivity.class);
        if (pendingIntent != null)
        {
            intent.putExtra(IntentKeys.pendingIntentKey, pendingIntent);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        if (fromNotification)
        {
            openMainPager();
        }
        else
        {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        pendingIntent = getIntent().getParcelableExtra(IntentKeys.pendingIntentKey);
        fromNotification = getIntent().getBooleanExtra(IntentKeys.splashKey, false);
        setContentView(R.layout.scan_result);
        cardStore = new CardDao(this);
        cardCache = new BankDao(this);
        ArrayList<String> cardIds = getIntent().getStringArrayListExtra(IntentKeys.cardIdListKey);
        // Ids with no stored card are logged and skipped, so the list can be shorter than the id
        // list.
        if (cardIds != null)
        {
            cards = new ArrayList();
            for (String cardId : cardIds)
            {
                CreditCard card = cardStore.getCardById(cardId);
                if (card != null)
                {
                    CardInfo details = cardCache.findById(card.getBankId());
                    if (details != null)
                    {
                        // Bank code and bank name are replaced with the bank's logo and name only
                        // when bank details exist.
                        card.setBankCode(details.getLogo());
                        card.setBankName(details.getBankName());
                    }
                    cards.add(card);
                }
                else
                {
                    log.warn("do not find card for id:" + cardId);
                }
            }
        }
        // Also reached when the id extra is absent (cards still null) or no id matched a stored
        // card.
        if (cards == null || cards.isEmpty())
        {
            cards = cardStore.listIncompleteCards();
            if (cards == null || cards.isEmpty())
            {
                log.warn("no incomplete card!");
                finish();
                return;
            }
        }
        cardListView = (ListView) findViewById(R.id.credit_card_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.list_header, cardListView, false);
        View footer = inflater.inflate(R.layout.bottom_button, cardListView, false);
        headerText = (TextView) header.findViewById(R.id.pager_title);
        footerButton = (Button) footer.findViewById(R.id.btn_center);
        // The header text includes the number of cards listed.
        headerText.setText(getString(R.string.scan_result_header, cards.size()));
        cardAdapter = new LoanNameAdapter(this);
        cardAdapter.addAll(cards);
        // Header and footer are added before setAdapter, which older Android ListView versions
        // require.
        cardListView.addHeaderView(header);
        cardListView.addFooterView(footer);
        cardListView.setAdapter(cardAdapter);
        footerButton.setOnClickListener(new CardModifyClickListener2(this));
    }

    @Override
    protected void onDestroy()
    {
        // Both daos exist even after the early finish in onCreate, because they are created before
        // any return.
        super.onDestroy();
        cardStore.close();
        cardCache.close();
    }

}
