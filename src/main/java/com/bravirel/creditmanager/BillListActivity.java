package com.bravirel.creditmanager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CreditBillDao;
import com.bravirel.commons.database.CreditBillListDao;
import com.bravirel.commons.database.ParsedBillDao;
import com.bravirel.creditmanager.adapter.RepayListAdapter;

import java.util.List;

/**
 * Bills of one card (cardIdKey): its statements newest first, with a row for each month that has
 * none; the newest one offers repay (RepayActivity, request 11) and the repaid check. Started for
 * request 10; the result is RESULT_OK once the card's repaid state changed here or on the repay
 * screen.
 */
public class BillListActivity extends BaseFragmentActivity {

    private RepayListAdapter adapter;
    private String cardId;

    private void loadBills() {
        CreditBillListDao summaries = new CreditBillListDao(this);
        CreditBillDao bills = new CreditBillDao(this);
        ParsedBillDao parsedBills = new ParsedBillDao(this);
        List statements = summaries.getBillLists(cardId);
        // A statement imported from mail (created_by 0) has its own bills; the others have the
        // SMS transactions of their period.
        for (Object item : statements) {
            BillSummary summary = (BillSummary) item;
            summary.setBills(summary.getCreatedBy() == 0 ? bills.getBillsByListId(summary.getId())
                    : parsedBills.getBillsBetweenByCard(summary.getStatementStart(), summary.getTimestamp() + 86400000L, cardId));
        }
        summaries.close();
        bills.close();
        parsedBills.close();
        adapter.clear();
        adapter.setItems(statements);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadBills();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardId = getIntent().getStringExtra(IntentKeys.cardIdKey);
        getLayoutHelper().setTitle("账单明细");
        getLayoutHelper().setHomeAsUpEnabled(true);
        setContentView(R.layout.activity_bill_list);
        ListView list = (ListView) findViewById(R.id.list_view);
        adapter = new RepayListAdapter(this, list);
        list.setAdapter(adapter);
        loadBills();
    }
}
