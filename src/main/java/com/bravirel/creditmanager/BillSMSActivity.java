package com.bravirel.creditmanager;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.bravirel.commons.bill.BillSms;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.BillSmsDao;
import com.bravirel.creditmanager.adapter.CommentAdapter;

/**
 * The stored bill SMS of one bank (bankIdKey, bankNameKey), newest first. A NEW_SMS_RECEIVED
 * broadcast for this bank reloads the list. It may be started in a new task from a notification.
 */
public class BillSMSActivity extends BaseFragmentActivity {

    /**
     * The bank id; 0 when the extra is missing.
     */
    int billId;

    private BillSmsDao smsStore;
    private CommentAdapter smsAdapter;
    private BillSmsReceiver receiver;

    void refreshBills() {
        smsAdapter.clear();
        for (Object sms : smsStore.listAll()) {
            if (((BillSms) sms).getBankId() == billId) {
                smsAdapter.add(sms);
            }
        }
        smsAdapter.notifyDataSetChanged();
        // The messages shown are read now, which clears the bank's unread badge on the import page.
        smsStore.markAsRead(billId, 1, 2, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billId = getIntent().getIntExtra(IntentKeys.bankIdKey, 0);
        String bankName = getIntent().getStringExtra(IntentKeys.bankNameKey);
        getLayoutHelper().setTitle(bankName == null ? "" : bankName);
        getLayoutHelper().setHomeAsUpEnabled(true);
        setContentView(R.layout.activity_bill_sms);

        smsStore = new BillSmsDao(this);
        smsAdapter = new CommentAdapter(this);
        ((ListView) findViewById(R.id.content_list)).setAdapter(smsAdapter);
        refreshBills();

        // Registered here and unregistered in onDestroy.
        receiver = new BillSmsReceiver(this);
        registerReceiver(receiver, new IntentFilter("com.bravirel.creditmanager.NEW_SMS_RECEIVED"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        smsStore.close();
    }
}
