package com.bravirel.creditmanager;

import android.os.Bundle;

import com.bravirel.commons.bill.ContactInfo;
import com.bravirel.creditmanager.fragment.BankServiceFragment;
import com.bravirel.creditmanager.sms.DialHelper;

/**
 * Service numbers of one bank (bankIdKey, bankNameKey): hosts BankServiceFragment with the intent
 * extras as its arguments. Calls and SMS go through dialHelper with sourceTag's card details.
 */
public class BankServiceActivity extends BaseFragmentActivity {

    /**
     * Which dialog 4 shows; set by the click listeners before they open it.
     */
    int mode;
    int selectedMode;
    DialHelper dialHelper;
    /**
     * Card details that fill the {$NAME} placeholders of the service templates.
     */
    ContactInfo sourceTag = new ContactInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        dialHelper = DialHelper.create(this);
        // A restored instance gets its fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            BankServiceFragment fragment = new BankServiceFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_wrapper, fragment).commit();
        }
    }
}
