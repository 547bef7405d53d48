/*
 * Buckets bills into calendar months. groupByMonth keys each bill with an amount above 0 by the
 * first millisecond of its month, makes one group per new key and passes the bill to the private
 * add, which raises the count, the total and the per-category sum. The list it returns is sorted
 * newest month first. Groups are built only here, so their fields change only through add.
 */
package com.bravirel.commons.bill;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bravirel.commons.constants.ConsumptionCategory;

/**
 * The spending of one calendar month: bill count, total and total per consumption category.
 */
public class MonthlyBillGroup {
    private long monthStart;
    private int billCount;
    private int totalAmount;
    /**
     * Maps each ConsumptionCategory to an Integer sum; the getter returns this live map.
     */
    private Map amountByType = new HashMap();

    /**
     * Groups the spending bills (amount above 0) by the calendar month of their date, newest month
     * first. A bill without a type counts as DEFAULT. Null when no bill is grouped, like the DAO
     * lists.
     */
    public static List groupByMonth(List bills) {
        if (bills == null) {
            return null;
        }
        // groups finds a month's group by key, while result holds the same groups as a list for
        // sorting.
        Map groups = new HashMap();
        List result = new ArrayList();
        // One Calendar is reused for every bill; its default time zone decides where a month
        // starts.
        Calendar cal = Calendar.getInstance();
        for (Object item : bills) {
            Bill bill = (Bill) item;
            if (bill.getAmount() <= 0) {
                continue;
            }
            cal.setTimeInMillis(bill.getDate());
            // Clearing day and time gives the month's first instant, so a bill on the 17th at
            // 14:05 and one on the 2nd of the same month share one key.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Long key = cal.getTimeInMillis();
            MonthlyBillGroup group = (MonthlyBillGroup) groups.get(key);
            if (group == null) {
                group = new MonthlyBillGroup();
                group.monthStart = key;
                groups.put(key, group);
                // Added to the list only when its month is first seen, so each month appears once.
                result.add(group);
            }
            group.add(bill);
        }
        // Reached when the input is empty or has no bill with an amount above 0.
        if (result.isEmpty()) {
            return null;
        }
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                long l = ((MonthlyBillGroup) lhs).monthStart;
                long r = ((MonthlyBillGroup) rhs).monthStart;
                // Reversed order, so later month starts sort first; comparing instead of
                // subtracting avoids overflow when the long difference is cast to int.
                return l > r ? -1 : (l == r ? 0 : 1);
            }
        });
        return result;
    }

    private void add(Bill bill) {
        ConsumptionCategory type = bill.getType() == null ? ConsumptionCategory.DEFAULT : bill.getType();
        Integer sum = (Integer) amountByType.get(type);
        // The sum starts at 0 for a category's first bill, e.g. amounts 300 then 200 give 500.
        amountByType.put(type, (sum == null ? 0 : sum) + bill.getAmount());
        billCount++;
        totalAmount += bill.getAmount();
    }

    public long getMonthStart() {
        return monthStart;
    }

    public int getBillCount() {
        return billCount;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public Map getAmountByType() {
        return amountByType;
    }
}
