package com.bravirel.commons.bill;

/**
 * A transaction parsed from an SMS. Bank id and card number are the Bill's.
 */
public class RangeConfig extends Bill {
    /** SMS template type. */
    private int templateType;
    /** Id of the SMS it came from. */
    private int smsId;
    /** Template id. */
    private int templateId;

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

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

    /**
     * Same field as getNumber().
     */
    public String getCardNumber() {
        return getNumber();
    }

    public void setCardNumber(String cardNumber) {
        setNumber(cardNumber);
    }
}
