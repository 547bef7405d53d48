package com.bravirel.commons.bill;

import java.util.List;

/**
 * One statement (bill list) of a card. The statement end date is the inherited timestamp.
 */
public class BillSummary extends TimestampedBase {
    /** Row id of the statement; -1 for a new one. */
    private int status;
    /** Card id. */
    private String title;
    /** Bank id. */
    private int billType;
    /** Statement start date. */
    private long dueDate;
    /** New charges (amount due) in cents. */
    private int repayDay;
    /** Doubt count. */
    private int limit;
    /** Total charges. */
    private int balance;
    /** Base penalty. */
    private int count;
    /** Created by: 0 server, 1 manual, 2 SMS. */
    private int total;
    /** Transactions of this statement. */
    private List bills;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same field as the title (card id).
     */
    public void setCardNumber(String cardNumber) {
        this.title = cardNumber;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    /**
     * Same field as the bill type (bank id).
     */
    public void setCreditLimit(int creditLimit) {
        this.billType = creditLimit;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * The statement end date; the same field as the timestamp.
     */
    public long getEndDate() {
        return getTimestamp();
    }

    public void setEndDate(long endDate) {
        setTimestamp(endDate);
    }

    public void setStatementEnd(long statementEnd) {
        setTimestamp(statementEnd);
    }

    public void setBillDate(long billDate) {
        setTimestamp(billDate);
    }

    public int getRepayDay() {
        return repayDay;
    }

    public void setRepayDay(int repayDay) {
        this.repayDay = repayDay;
    }

    /**
     * Same field as the repay day (amount due in cents).
     */
    public void setTotalAmount(int totalAmount) {
        this.repayDay = totalAmount;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List getBills() {
        return bills;
    }

    public void setBills(List bills) {
        this.bills = bills;
    }

    public void setBillList(List bills) {
        this.bills = bills;
    }
}
