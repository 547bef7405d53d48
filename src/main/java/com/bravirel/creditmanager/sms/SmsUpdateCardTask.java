/*
 * Syncs bills for one SmsRule after a successful search. prepare must be called before execute; it
 * stamps the rule, and onPreExecute saves it through EmailDao before the inherited sync runs.
 * Saved bills produce an UPDATE_CARD_SUCCESS item and failures a FAILED_UPDATE_CARD item, both
 * sent to the manager's listeners under the rule's pattern.
 */
package com.bravirel.creditmanager.sms;

import android.content.Context;

import com.bravirel.commons.api.BillSyncTask;
import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.bill.GroupNode;
import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.database.EmailDao;
import com.bravirel.commons.util.ApiResult;

import java.util.List;

class SmsUpdateCardTask extends BillSyncTask {

    private SmsRule card;
    final SmsSearchManager manager;

    public SmsUpdateCardTask(SmsSearchManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    public SmsUpdateCardTask prepare(int section, SmsRule card) {
        // section is the bill count from the search reply, stored as the rule's type; the rule
        // passed in is changed in place.
        card.setType(section);
        card.setTimestamp(System.currentTimeMillis());
        this.card = card;
        this.setEmailSetting(card);
        return this;
    }

    @Override
    protected void onPreExecute() {
        if (card != null) {
            EmailDao edao = new EmailDao(context);
            edao.save(card);

            edao.close();
        }

        super.onPreExecute();
    }

    @Override
    protected void onOutcome(ApiResult result) {
        super.onOutcome(result);

        GroupItem item = GroupNode.FAILED_UPDATE_CARD.createItem(true);
        item.setOutcome(result);

        //回传错误状态
        manager.notifyListeners(card == null ? null : card.getPattern(), item);
    }

    @Override
    protected void saveBills(List bills) {
        super.saveBills(bills);

        GroupItem item = GroupNode.UPDATE_CARD_SUCCESS.createItem(true);
        item.setNewBills(getNewBills());
        // noBills is true for a null or empty list, for example when the sync returned zero bills.
        item.setNoBills(bills == null ? true : bills.isEmpty());

        //回传成功状态
        manager.notifyListeners(card == null ? null : card.getPattern(), item);
    }

    @Override
    protected void onSuccess(Object result) {
        saveBills((List) result);
    }
}
