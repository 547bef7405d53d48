package com.bravirel.commons.bill;

/**
 * A bill SMS whose bill date could not be resolved yet; the timestamp is the statement end date.
 */
public class SegmentRecord extends TimestampedBase {
    /** SMS id. */
    private int smsId;
    /** Template id. */
    private int templateId;
    /** Bank id. */
    private int bankId;
    /** Card id. */
    private String cardId;
    /** Amount in cents. */
    private int amount;

    public int getSmsId() {
        return smsId;
    }

    public void setSmsId(int smsId) {
        this.smsId = smsId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Same field as the timestamp (statement end date).
     */
    public void setDate(long date) {
        setTimestamp(date);
    }
}
