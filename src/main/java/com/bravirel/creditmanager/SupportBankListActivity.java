/*
 * Screen that lists the supported banks. It loads them once from BankDao in onCreate, feeds them
 * to a list adapter, and closes the DAO in onDestroy.
 */
package com.bravirel.creditmanager;

import android.os.Bundle;
import android.widget.ListView;

import com.bravirel.commons.database.BankDao;
import com.bravirel.creditmanager.adapter.BankListAdapter2;

import java.util.List;

public class SupportBankListActivity extends BaseFragmentActivity
{
    private BankListAdapter2 bankAdapter;
    private BankDao          bankLoader;
    private ListView         bankListView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setTitle("已支持的银行");
        getLayoutHelper().setHomeAsUpEnabled(true);

        setContentView(R.layout.support_bank_list);

        bankLoader = new BankDao(this);
        bankListView = (ListView) findViewById(R.id.content_list);
        bankAdapter = new BankListAdapter2(this);
        // A null result leaves the adapter empty instead of passing null to addAll.
        List bankListData = bankLoader.findSupported();
        if (bankListData != null)
        {
            bankAdapter.addAll(bankListData);
        }
        bankListView.setAdapter(bankAdapter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes the DAO opened in onCreate, after the superclass teardown has run.
        bankLoader.close();
    }
}
