/*
 * Screen titled as the list of supported mailboxes. It reuses the bank list layout and shows a
 * CategoryAdapter in that layout's list.
 */
package com.bravirel.creditmanager;

import android.os.Bundle;
import android.widget.ListView;

import com.bravirel.creditmanager.adapter.CategoryAdapter;

public class SupportEmailListActivity extends BaseFragmentActivity
{
    private ListView       emailListView;
    private CategoryAdapter emailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getLayoutHelper().setTitle("已支持的邮箱");
        getLayoutHelper().setHomeAsUpEnabled(true);

        setContentView(R.layout.support_bank_list);

        emailListView = (ListView) findViewById(R.id.content_list);
        // No data is added here, so the list shows only what the adapter supplies on its own.
        emailAdapter = new CategoryAdapter(this);
        emailListView.setAdapter(emailAdapter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
