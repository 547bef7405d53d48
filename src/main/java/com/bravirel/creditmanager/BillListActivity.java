package com.bravirel.creditmanager;

import android.os.Bundle;

/**
 * Bills of one card (cardIdKey). Started for request 10.
 */
public class BillListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setHomeAsUpEnabled(true);
        setContentView(R.layout.activity_bill_list);
    }
}
