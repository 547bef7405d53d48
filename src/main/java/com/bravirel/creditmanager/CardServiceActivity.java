/*
 * Shows a card service web page in a CardServiceWebFragment built from the intent's bank id, card
 * id and points. A menu item opens BankServiceActivity for the same bank. Back goes through the
 * fragment's own history first and leaves the screen only when the fragment reports it cannot go
 * back.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.fragment.CardServiceWebFragment;

public class CardServiceActivity extends BaseFragmentActivity {
    /**
     * Bank id from the intent, or 0 if absent. It is read again when the bank service menu item is
     * chosen.
     */
    private int serviceType;

    @Override
    public void onBackPressed() {
        // The fragment is looked up by the tag used in onCreate. If it is missing or of another
        // type, back works as usual.
        Fragment fm = getSupportFragmentManager().findFragmentByTag("tag_fragment_card_service");
        if (fm != null && fm instanceof CardServiceWebFragment) {
            boolean result = ((CardServiceWebFragment) fm).goBack();
            if (!result) {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutHelper().setTitle("卡片服务");
        getLayoutHelper().setHomeAsUpEnabled(true);
        setContentView(R.layout.activity_container);
        Intent it = getIntent();
        serviceType = it.getIntExtra(IntentKeys.bankIdKey, 0);
        String id = it.getStringExtra(IntentKeys.cardIdKey);
        int total = it.getIntExtra(IntentKeys.pointsKey, 0);
        CardServiceWebFragment frg = CardServiceWebFragment.newInstance(serviceType, id, total);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_wrapper, frg, "tag_fragment_card_service").commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_bank_info, 0, "银行服务").setIcon(R.drawable.ic_menu_bank);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_bank_info: {
            Intent its = new Intent(this, BankServiceActivity.class);
            its.putExtra(IntentKeys.bankIdKey, serviceType);
            startActivity(its);
            break;
        }
        }
        return super.onOptionsItemSelected(item);
    }
}
