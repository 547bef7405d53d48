/*
 * Shows and edits one card's settings; reloadSettings is the single place that rereads the card,
 * its annual-fee reminder and the card list from the two DAOs, then refreshes the title, check box
 * and hint. Picking a card in dialog 11 replaces selectedCard and reloads. The reminder form in
 * dialog 10 stores its own data, and the alarm is then armed from the stored data; each dialog
 * dismissal and each successful edit result reloads again. Both DAOs are opened in onCreate and
 * closed in onDestroy.
 */
package com.bravirel.creditmanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.RepaymentRecord;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardAnnualFeeDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.DialogHelper;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.adapter.LoanNameAdapter;
import com.bravirel.creditmanager.fragment.AnnualFeeReminderFragment;
import com.bravirel.creditmanager.fragment.BaseDialogFragment;
import com.bravirel.creditmanager.sms.AnnualFeeAlarm;

import java.util.Calendar;
import java.util.List;

/**
 * Settings of one card (cardIdKey, else the first card): which card (dialog 11), its info
 * (CardModifyActivity, request 156), the annual-fee reminder (form dialog 10, which arms the
 * reminder's alarm; a second tap cancels it), instalments and the spending PK.
 */
public class BillListSettingActivity extends BaseFragmentActivity {

    /**
     * The card list of dialog 11; the shown card is the selected one.
     */
    LoanNameAdapter settingAdapter;
    /**
     * The card chosen.
     */
    CreditCard selectedCard;
    /**
     * The chosen card as stored now.
     */
    CreditCard setting;
    /**
     * The chosen card's annual-fee reminder; null when none was ever set.
     */
    RepaymentRecord validator;
    CardAnnualFeeDao feeStore;
    private CardDao cardStore;
    private TextView cardText;
    private CheckBox annualFeeCheck;
    private TextView annualFeeHint;

    /**
     * Dialog 11: the user's cards; the one tapped goes to the host as the action's parameter.
     */
    public static class CardChoiceFragment extends BaseDialogFragment {
        @Override
        public int getDialogType() {
            return 11;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads the host's adapter, so this dialog only works inside BillListSettingActivity
            // and after onCreate has created the adapter.
            LoanNameAdapter adapter = ((BillListSettingActivity) getActivity()).settingAdapter;
            return DialogHelper.createAdapterDialog(getActivity(), adapter, createAdapterListener(adapter));
        }
    }

    void reloadSettings() {
        // Only selectedCard's id is used; the card and its reminder are read again from storage on
        // every call.
        String cardNumber = selectedCard.getCardId();
        setting = cardStore.getCardById(cardNumber);
        validator = feeStore.findByCardId(cardNumber);
        // The list is rebuilt on every reload, so changes to any card appear in dialog 11.
        settingAdapter.clear();
        settingAdapter.addAll(cardStore.listCardsByRepayment());
        settingAdapter.select(cardNumber);
        cardText.setText(setting.getBankName() + setting.getNumber());
        // A stored reminder that is not done counts as unset.
        boolean reminded = validator != null && validator.isDone();
        annualFeeCheck.setChecked(reminded);
        if (reminded) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(validator.getRepayTime());
            // Calendar months start at 0, hence the + 1; for example, a repay time of 15 March
            // with amount 5 reads 每年3月15日前刷卡5次, and with amount 0 the fee is formatted as money
            // instead.
            annualFeeHint.setText(String.format("每年%d月%d日前%s", date.get(Calendar.MONTH) + 1,
                    date.get(Calendar.DAY_OF_MONTH), validator.getAmount() > 0 ? "刷卡" + validator.getAmount() + "次"
                            : "消费￥" + FormatUtils.formatMoney(validator.getFee())));
        } else {
            annualFeeHint.setText("未设置");
        }
    }

    @Override
    protected DialogFragment createDialogFragment(int id) {
        switch (id) {
            case 10:
                // Uses the stored card's id, which is the same as selectedCard's because
                // reloadSettings looks the card up by that id.
                return AnnualFeeReminderFragment.newInstance(setting.getCardId());
            case 11:
                return new CardChoiceFragment();
            default:
                return super.createDialogFragment(id);
        }
    }

    /**
     * The card list calls this overload with the tapped position; params[0] is the tapped card.
     */
    @Override
    public boolean onDialogAction(int id, int action, Object... params) {
        if (id == 11) {
            selectedCard = (CreditCard) params[0];
            reloadSettings();
        }
        return true;
    }

    /**
     * The reminder form calls this overload, which has no action index.
     */
    @Override
    public boolean onDialogAction(int id, Object... params) {
        if (id == 10) {
            // The form has saved the reminder when its input was valid.
            RepaymentRecord reminder = feeStore.findByCardId(setting.getCardId());
            // If the form stored nothing, or stored an unfinished reminder, no alarm is set here.
            if (reminder != null && reminder.isDone()) {
                AnnualFeeAlarm.setAnnualFeeAlarm(this, setting.getCardId(), reminder.getRepayTime());
            }
        }
        return true;
    }

    @Override
    public void onDialogDismissed(int id) {
        // The check box shows the stored state again, also when the form was left.
        reloadSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved edit on the card-info screen triggers a reload.
        if (requestCode == 156 && resultCode == RESULT_OK) {
            reloadSettings();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardStore = new CardDao(this);
        feeStore = new CardAnnualFeeDao(this);
        String cardNumber = getIntent().getStringExtra(IntentKeys.cardIdKey);
        // A missing extra or an unknown id falls back to the first card in the list sorted by
        // repayment.
        selectedCard = cardNumber == null ? null : cardStore.getCardById(cardNumber);
        if (selectedCard == null) {
            List cards = cardStore.listCardsByRepayment();
            if (cards.isEmpty()) {
                // Returns before setContentView, so no views exist yet; both DAOs are already
                // open, and onDestroy closes them.
                finish();
                return;
            }
            selectedCard = (CreditCard) cards.get(0);
        }
        getLayoutHelper().setTitle("账单设置");
        getLayoutHelper().setHomeAsUpEnabled(true);
        setContentView(R.layout.activity_bill_list_setting);
        settingAdapter = new LoanNameAdapter(this);
        cardText = (TextView) findViewById(R.id.tv_title);
        annualFeeCheck = (CheckBox) findViewById(R.id.cb_annual_fee);
        annualFeeHint = (TextView) findViewById(R.id.tv_annual_fee_hint);
        cardText.setOnClickListener(new BillTypeClickListener(this));
        // Uses a click listener, so the setChecked calls in reloadSettings do not trigger it.
        annualFeeCheck.setOnClickListener(new BillListSettingSaveListener(this));
        findViewById(R.id.btn_modify).setOnClickListener(new CardModifyClickListener(this));
        findViewById(R.id.btn_amortization).setOnClickListener(new BillListSettingDetailListener(this));
        findViewById(R.id.btn_pk).setOnClickListener(new PkOpenClickListener(this));
        // Runs after the adapter and views exist, because reloadSettings writes to them.
        reloadSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cardStore.close();
        feeStore.close();
    }
}
