package com.bravirel.commons.bill;

import java.util.List;

/**
 * One statement (bill list) of a card. The statement end date is the inherited timestamp.
 */
public class BillSummary extends TimestampedBase {
    /** Row id of the statement; -1 for a new one. */
    private int id;
    /** Card id. */
    private String cardId;
    /** Bank id. */
    private int bankId;
    /** Statement start date. */
    private long statementStart;
    /** New charges (amount due) in cents. */
    private int amountDue;
    /** Doubt count. */
    private int doubtCount;
    /** Total charges. */
    private int totalCharges;
    /** Base penalty. */
    private int basePenalty;
    /** Created by: 0 server, 1 manual, 2 SMS. */
    private int createdBy;
    /** Transactions of this statement. */
    private List bills;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public long getStatementStart() {
        return statementStart;
    }

    public void setStatementStart(long statementStart) {
        this.statementStart = statementStart;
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

    public int getAmountDue() {
        return amountDue;
    }

    public void setAmountDue(int amountDue) {
        this.amountDue = amountDue;
    }

    public int getDoubtCount() {
        return doubtCount;
    }

    public void setDoubtCount(int doubtCount) {
        this.doubtCount = doubtCount;
    }

    public int getTotalCharges() {
        return totalCharges;
    }

    public void setTotalCharges(int totalCharges) {
        this.totalCharges = totalCharges;
    }

    public int getBasePenalty() {
        return basePenalty;
    }

    public void setBasePenalty(int basePenalty) {
        this.basePenalty = basePenalty;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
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
