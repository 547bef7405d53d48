/*
 * Walks the user through a list of credit cards one at a time to fill in holder name, credit
 * limit, bill day and due day. onCreate loads the cards from the intent or the store and shows the
 * first one. Moving to another card first runs detachDialogFragment, which checks the limit, saves
 * the current card and reprocesses its SMS records; only then do index and the views change
 * through showCard. Both day fields use the shared dialog event 16: createDialogFragment sets its
 * range and onDialogAction writes the picked day into the card at index. Finishing the last card,
 * or skipping during onboarding, ends the flow through finishFlow.
 */
package com.bravirel.creditmanager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.fragment.DateSelectionDialogFragment;
import com.bravirel.creditmanager.sms.CardBillManager;

import java.util.ArrayList;
import java.util.List;

public class CardModifyActivity extends BaseFragmentActivity {

    /**
     * Chooses which date the shared event 16 dialog edits: 2 means the bill day, any other value
     * means the due day. createDialogFragment and onDialogAction both read it, so it must not change
     * between them, or the picked day lands on the other field.
     */
    int                     pendingAction           = 0;

    private EditText        numberInput;
    private EditText        aliasInput;
    private EditText        nameInput;
    private EditText        limitInput;
    private TextView        billDayView;
    private TextView        dueDayView;

    private Button          nextButton;
    private Button          prevButton;

    /**
     * Cards being edited, filled once by loadCards. It stays null when a single requested id is
     * not found, and every reader returns early on null.
     */
    private List            cards;
    /**
     * Position of the card on screen. detachDialogFragment, createDialogFragment and
     * onDialogAction all act on cards.get(index).
     */
    private int             index                   = 0;

    private CardDao         cardStore;
    private CardBillManager cardController;

    /**
     * Read from the intent's splash flag. When true, back, skip and finish open MainPagerActivity
     * instead of returning to the caller.
     */
    private boolean         fromOnboarding;
    /**
     * Passed on unchanged to MainPagerActivity by openMainPager.
     */
    private PendingIntent   pendingIntent;
    /**
     * First non-empty holder name saved in this session. showCard uses it to prefill the holder of
     * later cards that have none.
     */
    private String          sharedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setHomeAsUpEnabled(true);
        getLayoutHelper().setTitle("完善卡信息");
        fromOnboarding = getIntent().getBooleanExtra(IntentKeys.splashKey, false);
        pendingIntent = getIntent().getParcelableExtra(IntentKeys.pendingIntentKey);
        cardStore = new CardDao(this);
        setContentView(R.layout.activity_card_modify);
        numberInput = (EditText) findViewById(R.id.input_number);
        aliasInput = (EditText) findViewById(R.id.input_alias);
        nameInput = (EditText) findViewById(R.id.input_name);
        limitInput = (EditText) findViewById(R.id.input_limit);
        billDayView = (TextView) findViewById(R.id.input_billday);
        dueDayView = (TextView) findViewById(R.id.input_dueday);
        nextButton = (Button) findViewById(R.id.btn_next);
        prevButton = (Button) findViewById(R.id.btn_previous);

        nextButton.setOnClickListener(new CardModifyFirstListener(this));
        prevButton.setOnClickListener(new CardModifySecondListener(this));
        // The cards must be loaded before showCard(index) reads them; index is still 0 here.
        loadCards();
        showCard(index);

        // Outside onboarding the result is set to OK up front, so the caller gets OK however the
        // screen is left.
        if (!fromOnboarding) {
            log.info("setResult OK");
            setResult(Activity.RESULT_OK);
        }
        // Created after the first card is shown because it is only needed when a card is saved.
        cardController = CardBillManager.create(this);
    }

    @Override
    public void onBackPressed() {
        // During onboarding, back opens the main pager and finishes, like finishFlow but without
        // its transition.
        if (fromOnboarding) {
            openMainPager();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The skip item is added only during onboarding. It ends the flow without saving the card
        // on screen.
        if (fromOnboarding) {
            menu.add(Menu.NONE, R.id.menu_skip, 0, "跳过").setIcon(R.drawable.ic_menu_skip);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the store opened in onCreate, so no save can happen after this.
        cardStore.close();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_skip: {
                finishFlow();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the card source in priority order: a list of ids, then a single id, then all
     * incomplete cards from the store. Ids that are not found are logged and skipped, so a list
     * can give an empty cards list, while a single missing id leaves cards null.
     */
    public void loadCards() {
        Intent itt = getIntent();
        ArrayList<String> ids = itt.getStringArrayListExtra(IntentKeys.cardIdListKey);
        String id = itt.getStringExtra(IntentKeys.cardIdKey);

        if (ids != null && !ids.isEmpty()) {
            cards = new ArrayList<CreditCard>();
            for (String cid : ids) {
                CreditCard cc = cardStore.getCardById(cid);
                if (cc != null) {
                    cards.add(cc);
                } else {
                    log.warn("do not find card for id:" + cid);
                }
            }
        } else if (!TextUtils.isEmpty(id)) {
            CreditCard cc = cardStore.getCardById(id);
            if (cc != null) {
                cards = new ArrayList<CreditCard>();
                cards.add(cc);
            } else {
                log.warn("do not find card for id:" + id);
            }
        } else {
            log.info("card id not provided, use incomplete cards instead.");
            cards = cardStore.listIncompleteCards();
        }
    }
    
    private void showCard(int index) {
        // If cards is missing or index is out of range, the views keep whatever they showed
        // before.
        if (cards == null || cards.size() <= index) {
            return;
        }
        CreditCard c = (CreditCard) cards.get(index);
        // A card with a server id counts as linked: its holder and any set days are shown
        // read-only.
        boolean isAliased = !TextUtils.isEmpty(c.getServerCardId());
        if (!TextUtils.isEmpty(c.getNumber())) {
            numberInput.setText(c.getNumber());
        } else {
            numberInput.setText("");
        }
        if (!TextUtils.isEmpty(c.getBankName())) {
            aliasInput.setText(c.getBankName());
        } else {
            aliasInput.setText("");
        }

        if (!TextUtils.isEmpty(c.getHolder())) {
            nameInput.setText(c.getHolder());
            if (isAliased) {
                nameInput.setEnabled(false);
            } else {
                nameInput.setEnabled(true);
            }
        } else {
            // A card with no holder is editable and is prefilled from sharedName, so a name typed
            // on the first card carries over to the second.
            nameInput.setEnabled(true);
            if (TextUtils.isEmpty(sharedName)) {
                nameInput.setText("");
            } else {
                nameInput.setText(sharedName);
            }
        }
        // A limit of 0 or less shows an empty field, which detachDialogFragment reads back as 0.
        if (c.getCreditLimit() > 0) {
            limitInput.setText(FormatUtils.formatWholeAmount(c.getCreditLimit()));
        } else {
            limitInput.setText("");
        }


        bindBillDay(c);
        bindDueDay(c);

        updateNavigation(index);
    }

    /**
     * Sets the buttons for the card at index out of count. With 3 cards, index 0 and 1 show the
     * next-card label and index 2 shows the finish label. The previous button is hidden when there
     * is only one card and disabled on the first.
     */
    private void updateNavigation(int index) {
        if (cards == null) {
            return;
        }
        int count = cards.size();
        if (count <= 1) {
            prevButton.setVisibility(View.GONE);
            nextButton.setText("完成");
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if (index >= count - 1) {
            nextButton.setText("完成");
        } else {
            nextButton.setText("下一张");
        }

        if (index <= 0) {
            prevButton.setEnabled(false);
        } else {
            prevButton.setEnabled(true);
        }
    }

    /**
     * Saves the current card first, so a failed check keeps the user on it. On the last card the
     * flow ends instead of advancing.
     */
    final void onNext() {
        if (cards == null) {
            return;
        }
        if (!detachDialogFragment(index)) {
            return;
        }
        if (index >= cards.size() - 1) {
            finishFlow();
        } else {
            index++;
            showCard(index);
        }
    }

    final void onPrevious() {
        if (cards == null) {
            return;
        }
        if (!detachDialogFragment(index)) {
            return;
        }
        // On the first card nothing moves; updateNavigation disables the previous button there.
        if (index <= 0) {
            log.warn("previous should not be clicked!");
        } else {
            index--;
            showCard(index);
        }
    }

    /**
     * Ends the editing flow. During onboarding it opens the main pager; otherwise it returns to
     * the caller with the result set in onCreate.
     */
    private void finishFlow() {
        if (fromOnboarding) {
            openMainPager();
        } else {
            finish();
        }
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    
    /**
     * Opens the main pager on tab 1, passes on the pending intent if one arrived, and finishes
     * this screen.
     */
    private void openMainPager() {
        Intent itt = new Intent(this, MainPagerActivity.class);
        if (pendingIntent != null) {
            itt.putExtra(IntentKeys.pendingIntentKey, pendingIntent);
        }
        itt.putExtra(IntentKeys.tabIndexKey, 1);
        startActivity(itt);
        finish();
    }
    
    /**
     * Shows the bill day and picks its tap handler. A set day on a linked card is locked; a set
     * day on any other card gets CardModifyLogAListener; an unset day (0 or less) gets
     * CardModifyLogBListener. Calling setOnClickListener also makes the view clickable again after
     * a linked card turned that off.
     */
    private void bindBillDay(CreditCard card) {
        boolean isAliased = !TextUtils.isEmpty(card.getServerCardId());
        if (card.getBillDay() > 0) {
            billDayView.setText(Integer.toString(card.getBillDay()));
            if (isAliased) {
                billDayView.setClickable(false);
                billDayView.setEnabled(false);
            } else {
                billDayView.setEnabled(true);
                billDayView.setOnClickListener(new CardModifyLogAListener(this));
            }
        } else {
            billDayView.setText("");
            billDayView.setEnabled(true);
            billDayView.setOnClickListener(new CardModifyLogBListener(this));
        }
    }
    
    /**
     * Follows the same rules as bindBillDay for the due day, using the CardModifyType listeners.
     */
    private void bindDueDay(CreditCard card) {
        boolean isAliased = !TextUtils.isEmpty(card.getServerCardId());
        if (card.getDueDay() > 0) {
            dueDayView.setText(Integer.toString(card.getDueDay()));
            if (isAliased) {
                dueDayView.setClickable(false);
                dueDayView.setEnabled(false);
            } else {
                dueDayView.setEnabled(true);
                dueDayView.setOnClickListener(new CardModifyTypeAListener(this));
            }
        } else {
            dueDayView.setText("");
            dueDayView.setEnabled(true);
            dueDayView.setOnClickListener(new CardModifyTypeBListener(this));
        }
    }
       
    @Override
    protected android.support.v4.app.DialogFragment createDialogFragment(int event) {
        android.support.v4.app.DialogFragment fm;
        switch (event) {
            case 16: {
                // selectable day range depends on the card's other date
                int type = 1;
                int pre = 1;
                int begin = 31;
                // The range comes from the card at index, and onDialogAction writes to the card at
                // index, so index must stay the same while the dialog is open.
                CreditCard card = (CreditCard) cards.get(index);
                // For the bill day (pendingAction 2) the range follows the due day. Unset gives
                // pre 1, begin 31, type 0; 31 gives begin 21, pre 1, type 0. For example, due day
                // 5 gives begin 26, pre 6, type 0, and due day 15 gives begin 16, pre 5, type 1.
                if (pendingAction == 2) {
                    int dueDay = card.getDueDay();
                    if (dueDay <= 0) {
                        begin = 31;
                        pre = 1;
                        type = 0;
                    } else if (dueDay == 31) {
                        begin = 21;
                        pre = 1;
                        type = 0;
                    } else if (dueDay < 11) {
                        begin = dueDay + 21;
                        type = 0;
                        pre = dueDay + 1;
                    } else {
                        begin = dueDay + 1;
                        pre = dueDay - 10;
                    }
                } else {
                    // For the due day the range follows the bill day. Unset keeps pre 1, begin 31,
                    // type 0, and bill day 1 gives pre 11. For example, bill day 10 gives begin
                    // 20, pre 9, type 1, and bill day 25 gives begin 24, pre 4, type 0.
                    type = 0;
                    int bd = card.getBillDay();
                    if (bd > 0) {
                        if (bd == 1) {
                            pre = 11;
                        } else if (bd < 22) {
                            begin = bd + 10;
                            type = 1;
                            pre = bd - 1;
                        } else {
                            begin = bd - 1;
                            pre = bd - 21;
                        }
                    }
                }
                // pre and begin are passed as computed; type becomes a flag that is true only when
                // it is non-zero.
                fm = DateSelectionDialogFragment.newInstance(pre, begin, type != 0);
                break;
            }
            default:
                fm = super.createDialogFragment(event);
        }
        return fm;
    }

    @Override
    public boolean onDialogAction(int event, int position, Object... args) {
        boolean res = true;
        switch (event) {
            case 16: {
                // A missing or non-Integer result changes nothing, but the event is still reported
                // as handled.
                if (args == null || args.length < 1) {
                    break;
                }
                if (args[0] instanceof Integer) {
                    int day = ((Integer) args[0]).intValue();
                    CreditCard cc = (CreditCard) cards.get(index);
                    if (pendingAction == 2) {
                        // Only the in-memory card changes here. The view is bound again so its
                        // text and tap handler match the new day.
                        cc.setBillDay(day);
                        bindBillDay(cc);
                    } else {
                        cc.setDueDay(day);
                        bindDueDay(cc);
                    }
                }
                break;
            }
            default:
                res = super.onDialogAction(event, position, args);
        }
        return res;
    }

    /**
     * Checks and saves the card at cur before the user leaves it. An empty limit counts as 0. A
     * limit that parseCents rejects, or one that is negative, shows a toast and returns false,
     * which blocks navigation. A failed store write only shows a toast and still returns true.
     */
    private boolean detachDialogFragment(int cur) {
        if (cards == null || cards.size() <= cur) {
            return false;
        }
        int amount;
        CreditCard c = (CreditCard) cards.get(cur);
        String nameStr = UiUtils.getText(nameInput);
        String limitStr = UiUtils.getText(limitInput);

        if (TextUtils.isEmpty(limitStr)) {
            amount = 0;
        } else {
            try {
                amount = FormatUtils.parseCents(limitStr);
            } catch (Exception e) {
                Toast.makeText(this, "请输入有效的信用额度", Toast.LENGTH_SHORT).show();
                log.error(e);
                return false;
            }
        }
        if (amount < 0) {
            Toast.makeText(this, "请输入有效的信用额度", Toast.LENGTH_SHORT).show();
            limitInput.requestFocus();
            return false;
        }

        // The holder and limit from the fields are written into the card object passed to the
        // store, along with any day picked earlier in the dialog.
        c.setHolder(nameStr);
        c.setCreditLimit(amount);
        boolean res = cardStore.updateCardBilling(c);
        if (!res) {
            Toast.makeText(this, "数据库错误，您的修改可能未被保存", Toast.LENGTH_SHORT).show();
        } else {
            // Only the first saved non-empty name becomes sharedName; later names do not replace
            // it.
            if (!TextUtils.isEmpty(nameStr) && TextUtils.isEmpty(sharedName)) {
                sharedName = nameStr;
            }
            StatEvent se = new StatEvent("new card", 1);
            se.putString("card_id", c.getCardId());
            se.putInt("bank_id", c.getBankId());
            se.putString("card_number", c.getNumber());
            se.putInt("credit_limit", c.getCreditLimit());
            se.putInt("bill_date", c.getBillDay());
            se.putInt("due_date", c.getDueDay());
            se.track(this);

            // Runs only in the successful-save branch, so SMS records are not reprocessed for a
            // card the store rejected.
            cardController.reprocessSmsRecords(c.getCardId());
        }
        return true;
    }
}
