package com.bravirel.creditmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.fragment.ApplyCardFragment;

/**
 * Hosts the apply-card web page for the optional urlKey, and gives it the first chance at back
 * presses.
 */
public class ApplyCardActivity extends BaseFragmentActivity {

    @Override
    public void onBackPressed() {
        // The tag must match the one used when the fragment is added in onCreate.
        Fragment fm = getSupportFragmentManager().findFragmentByTag("tag_fragment_apply_card");
        if (fm instanceof ApplyCardFragment && ((ApplyCardFragment) fm).goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setTitle("我要办卡");
        getLayoutHelper().setHomeAsUpEnabled(true);
        setContentView(R.layout.activity_container);
        // A restored instance already has its fragment.
        if (savedInstanceState == null) {
            ApplyCardFragment frg = ApplyCardFragment.newInstance(
                    getIntent().getStringExtra(IntentKeys.urlKey));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_wrapper, frg, "tag_fragment_apply_card").commit();
        }
    }
}
