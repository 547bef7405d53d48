package com.bravirel.creditmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravirel.commons.constants.IntentKeys;

/**
 * Generic host: shows the fragment whose canonical class name arrives in fragmentNameKey, with the
 * intent extras as its arguments. The fragment draws its own title bar.
 */
public class BaseFragmentHolderActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // A restored instance gets its fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(IntentKeys.fragmentNameKey);
            if (name == null) {
                log.error("no fragment name");
                finish();
                return;
            }
            Fragment fragment = Fragment.instantiate(this, name, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_wrapper, fragment).commit();
        }
    }
}
