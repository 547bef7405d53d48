package com.bravirel.creditmanager;

import android.os.Bundle;
import android.widget.EditText;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.analytics.AnalyticsEvents;

/**
 * Installment calculator. Optional extras: bankIdKey (the bank whose fee table applies) and
 * amountKey (the amount in cents, put into amountInput).
 */
public class BankAmorizationActivity extends BaseFragmentActivity {

    EditText amountInput;

    void goBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEvents.logEvent(this, AnalyticsEvents.amortizationEnter);
        setContentView(R.layout.activity_bank_amorization);
        amountInput = (EditText) findViewById(R.id.input_amount);
        if (getIntent().hasExtra(IntentKeys.amountKey)) {
            amountInput.setText(FormatUtils.formatMoney(getIntent().getIntExtra(IntentKeys.amountKey, 0)));
        }
        amountInput.setOnClickListener(new CursorToEndClickListener(this));
    }
}
