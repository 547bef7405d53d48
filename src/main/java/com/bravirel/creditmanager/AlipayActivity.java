package com.bravirel.creditmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravirel.creditmanager.fragment.AlipayWebFragment;

/**
 * Alipay web page, opened when the Alipay app cannot be launched. The page gets the first chance
 * at back presses.
 */
public class AlipayActivity extends BaseFragmentActivity {

    @Override
    public void onBackPressed() {
        // The tag must match the one used when the fragment is added in onCreate.
        Fragment fm = getSupportFragmentManager().findFragmentByTag("tag_fragment_alipay");
        if (fm instanceof AlipayWebFragment && ((AlipayWebFragment) fm).goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setTitle("支付宝");
        getLayoutHelper().setHomeAsUpEnabled(true);
        setContentView(R.layout.activity_container);
        // A restored instance already has its fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_wrapper, new AlipayWebFragment(), "tag_fragment_alipay")
                    .commit();
        }
    }
}
