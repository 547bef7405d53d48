/*
 * Serializable value holder for one card transaction, plus a shared comparator that orders
 * transactions by their date field; the fields carry no checks, so amounts, dates and ids are
 * whatever the setters receive.
 */
package com.bravirel.commons.bill;

import java.io.Serializable;
import java.util.Comparator;

import com.bravirel.commons.constants.ConsumptionCategory;

/**
 * One card transaction.
 */
public class Bill implements Serializable {
    /**
     * Newest first (date descending).
     */
    public static final Comparator DATE_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            // Casts both arguments to Bill, so sorting a collection that holds any other type
            // fails with ClassCastException.
            long l = ((Bill) lhs).getDate();
            long r = ((Bill) rhs).getDate();
            // Compares the two longs explicitly instead of subtracting them, which avoids
            // overflow; with dates 200 and 100 the 200 bill gets -1 and sorts first, and equal
            // dates give 0, so a stable sort keeps their input order.
            return l > r ? -1 : (l == r ? 0 : 1);
        }
    };

    private int id;
    /** Amount in cents. */
    private int amount;
    private int billListId;
    private String cardId;
    /**
     * The only field DATE_COMPARATOR looks at; two bills with the same date compare equal whatever
     * their amounts.
     */
    private long date;
    private String description;
    private boolean doubt;
    private ConsumptionCategory type;
    /** Card number. */
    private String number;
    /** Bank id. */
    private int bankId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getBillListId() {
        return billListId;
    }

    public void setBillListId(int billListId) {
        this.billListId = billListId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDoubt() {
        return doubt;
    }

    public void setDoubt(boolean doubt) {
        this.doubt = doubt;
    }

    public ConsumptionCategory getType() {
        return type;
    }

    public void setType(ConsumptionCategory type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }
}
