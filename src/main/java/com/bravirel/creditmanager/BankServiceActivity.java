package com.bravirel.creditmanager;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.bravirel.commons.bill.ContactInfo;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.fragment.BankServiceFragment;
import com.bravirel.creditmanager.fragment.UpgradeDialogFragment;
import com.bravirel.creditmanager.sms.DialHelper;

/**
 * Service numbers of one bank (bankIdKey, bankNameKey): hosts BankServiceFragment with the intent
 * extras as its arguments. Dialog 4 edits the card details that fill the services' {$NAME}
 * placeholders. Calls and SMS go through dialHelper with sourceTag's card details.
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
    protected DialogFragment createDialogFragment(int id) {
        Fragment page = getSupportFragmentManager().findFragmentByTag("bank-service");
        if (id == 4 && page instanceof BankServiceFragment) {
            BankServiceFragment services = (BankServiceFragment) page;
            // Null, so no dialog, when the chosen section has no service to fill in.
            return services.getCurrentServices() == null ? null
                    : UpgradeDialogFragment.newInstance(services.getCurrentServices(), services.getServiceConfig());
        }
        return super.createDialogFragment(id);
    }

    @Override
    public boolean onDialogAction(int id, Object... params) {
        // The saved details change the sections' labels.
        refreshFragments(0);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bankName = getIntent().getStringExtra(IntentKeys.bankNameKey);
        getLayoutHelper().setTitle(bankName == null ? "银行服务" : bankName);
        getLayoutHelper().setHomeAsUpEnabled(true);
        setContentView(R.layout.activity_container);
        dialHelper = DialHelper.create(this);
        // A restored instance gets its fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            BankServiceFragment fragment = new BankServiceFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_wrapper, fragment, "bank-service").commit();
        }
    }
}
