/*
 * Adds a new FeedbackFragment to the container layout each time onCreate runs, with nothing read
 * from the intent.
 */
package com.bravirel.creditmanager;

import android.os.Bundle;

import com.bravirel.creditmanager.fragment.FeedbackFragment;

public class FeedbackActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);
        FeedbackFragment frg = new FeedbackFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_wrapper, frg).commit();
    }
}
