/*
 * Loads every bank's fee table from the asset once in onCreate, then keeps one selected table and
 * one term. It recalculates the report from the typed amount whenever a bank or a term is picked.
 * onCreate must load the tables and put the amount extra into the input before calling selectBank,
 * because it calculates only when both a table and an amount are present. Dialog 13 lists every
 * table as a bank, and dialog 14 lists the selected table's terms in key order, so the chosen
 * index maps back to a term through keyAt.
 */
package com.bravirel.creditmanager;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.bill.AmortizationFeeList;
import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.ResponseParser;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.analytics.AnalyticsEvents;
import com.bravirel.creditmanager.fragment.BankSelectionDialogFragment;
import com.bravirel.creditmanager.fragment.NumberSelectionDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Installment calculator. Optional extras: bankIdKey (the bank whose fee table applies) and
 * amountKey (the amount in cents, put into amountInput). The fee tables (one per bank: id, name,
 * and per term in months the fee per instalment in percent of the amount) are the asset
 * FEE_ASSET. Dialog 13 picks the bank, dialog 14 the term; picking either shows the fees (a bank
 * picked before any amount is typed shows none).
 */
public class BankAmorizationActivity extends BaseFragmentActivity {

    static final String FEE_ASSET = "amortization_fee.json";

    EditText amountInput;
    private TextView bankText;
    private TextView splitText;
    private View report;
    /**
     * Starts out as an empty list, so a failed load leaves the calculator with no banks rather
     * than a null list.
     */
    private List<AmortizationFeeList> feeTables = new ArrayList<AmortizationFeeList>();
    /**
     * Stays null until selectBank finds the bank id in feeTables; calculate, dialog 14 and its
     * action all read it.
     */
    private AmortizationFeeList selectedTable;
    /**
     * The term in months, and the key into selectedTable's list; it stays 0 until selectBank sets
     * it to a term that the bank offers.
     */
    private int period;

    void goBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEvents.logEvent(this, AnalyticsEvents.amortizationEnter);
        setContentView(R.layout.activity_bank_amorization);
        amountInput = (EditText) findViewById(R.id.et_amount);
        bankText = (TextView) findViewById(R.id.tv_bank);
        splitText = (TextView) findViewById(R.id.tv_split);
        report = findViewById(R.id.view_report);
        findViewById(R.id._back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.view_bank_selection).setOnClickListener(new DateSelectClickListener(this));
        splitText.setOnClickListener(new AmountSelectClickListener(this));
        amountInput.setOnClickListener(new CursorToEndClickListener(this));
        // Must run before selectBank below, which searches the loaded tables.
        loadFeeTables();
        if (getIntent().hasExtra(IntentKeys.amountKey)) {
            amountInput.setText(FormatUtils.formatMoney(getIntent().getIntExtra(IntentKeys.amountKey, 0)));
        }
        // Without the extra the id is -1, which matches no table, so the bank label shows the
        // prompt.
        selectBank(getIntent().getIntExtra(IntentKeys.bankIdKey, -1));
        // Checking for an amount first keeps calculate from showing its empty-amount toast when
        // the screen opens.
        if (selectedTable != null && amountInput.length() > 0) {
            calculate();
        }
    }

    private void loadFeeTables() {
        try {
            InputStream in = getAssets().open(FEE_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[4096];
            int size;
            // Collects the whole asset before decoding, so a multi-byte UTF-8 character split
            // across two reads is still decoded intact.
            while ((size = in.read(buff)) > 0) {
                out.write(buff, 0, size);
            }
            in.close();
            feeTables = ResponseParser.parseFareTables(out.toString("UTF-8"));
        } catch (Exception e) {
            // A failure to open, read or parse is only logged; feeTables then keeps its earlier
            // list, which starts out empty.
            log.error(e);
        }
    }

    /**
     * Selects the fee table of the bank; an unknown bank clears the selection. The term is kept
     * when the new bank offers it, else it becomes the bank's shortest.
     */
    private void selectBank(int bankId) {
        selectedTable = null;
        // The loop does not break, so if two tables share an id the last one is selected.
        for (AmortizationFeeList table : feeTables) {
            if (table.getId() == bankId) {
                selectedTable = table;
            }
        }
        if (selectedTable == null) {
            bankText.setText("请选择银行");
            return;
        }
        bankText.setText(selectedTable.getName());
        SparseArray fees = selectedTable.getList();
        // indexOfKey is negative when the bank lacks the current term; SparseArray keeps its keys
        // sorted, so keyAt(0) is the shortest term, e.g. terms 3, 6 and 12 with period 24 give 3.
        if (fees.indexOfKey(period) < 0) {
            period = fees.keyAt(0);
        }
        splitText.setText(period + "期");
    }

    /**
     * Shows the fee per instalment, the payment per instalment and the total fee.
     */
    private void calculate() {
        int amount;
        try {
            amount = FormatUtils.parseCents(UiUtils.getText(amountInput));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Zero, negative and unparseable amounts all hide the previous report, so no outdated
        // figures stay on screen.
        if (amount <= 0) {
            report.setVisibility(View.GONE);
            Toast.makeText(this, "请输入分期金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // The value is a fee in percent of the amount per instalment; the cast is needed because
        // the SparseArray is raw.
        float rate = (Float) selectedTable.getList().get(period);
        // For example, 100000 cents at rate 0.6 gives round(100000 * 0.6 / 100) = 600 cents per
        // instalment, shown as a 7200-cent total over 12 terms.
        int eachFare = Math.round(amount * rate / 100);
        // The principal share is rounded for each instalment, so for 100000 cents over 12 terms
        // this gives 8333 + 600 = 8933, and the instalments can add up to a few cents more or less
        // than the amount.
        int each = Math.round((float) amount / period) + eachFare;
        ((TextView) findViewById(R.id.tv_summary)).setText(String.format("%s分%d期，每期费率%s%%，手续费共￥%s",
                selectedTable.getName(), period, Float.toString(rate), FormatUtils.formatMoney(eachFare * period)));
        ((TextView) findViewById(R.id.tv_each)).setText("每期还款 ￥" + FormatUtils.formatMoney(each));
        ((TextView) findViewById(R.id.tv_each_fare)).setText("每期手续费 ￥" + FormatUtils.formatMoney(eachFare));
        report.setVisibility(View.VISIBLE);
    }

    @Override
    protected DialogFragment createDialogFragment(int id) {
        if (id == 13) {
            BankDao bankDao = new BankDao(this);
            List<CardInfo> banks = new ArrayList<CardInfo>();
            for (AmortizationFeeList table : feeTables) {
                // The icon comes from the shipped Bank table when it knows the bank.
                CardInfo known = bankDao.findById(table.getId());
                CardInfo bank = new CardInfo();
                bank.setBankId(table.getId());
                bank.setBankName(table.getName());
                bank.setLogo(known == null ? null : known.getLogo());
                banks.add(bank);
            }
            return BankSelectionDialogFragment.newInstance(banks);
        }
        if (id == 14) {
            if (selectedTable == null) {
                Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
                return null;
            }
            SparseArray fees = selectedTable.getList();
            // The keys come out in ascending order, and onDialogAction turns the chosen index back
            // into a term with keyAt, so the two must stay in step.
            int[] periods = new int[fees.size()];
            for (int i = 0; i < periods.length; i++) {
                periods[i] = fees.keyAt(i);
            }
            return NumberSelectionDialogFragment.newInstance(periods);
        }
        return super.createDialogFragment(id);
    }

    @Override
    public boolean onDialogAction(int id, int action, Object... params) {
        if (id == 13) {
            // The new bank keeps the current term if it offers that term; otherwise the term falls
            // back to the bank's shortest.
            selectBank(((CardInfo) params[0]).getBankId());
            // With no amount typed, picking a bank skips calculate and its toast.
            if (amountInput.length() == 0) {
                return true;
            }
        } else if (id == 14) {
            // action is the index of the chosen entry in dialog 14's periods array.
            period = selectedTable.getList().keyAt(action);
            splitText.setText(period + "期");
        } else {
            return super.onDialogAction(id, action, params);
        }
        calculate();
        return true;
    }
}
