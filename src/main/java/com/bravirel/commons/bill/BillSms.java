/*
 * Serializable holder for one recognised bank SMS; several getters are aliases, so smsId, type and
 * date can each be read under two names while each has only one setter.
 */
package com.bravirel.commons.bill;

import java.io.Serializable;

/**
 * A bank SMS recognised by a template, with the parsed parameters as JSON extras.
 */
public class BillSms implements Serializable {
    private int smsId;
    private String address;
    private String body;
    /** Template type: 1 repayment, 2 transaction, 3 bill. */
    private int type;
    /**
     * Stored and returned as given; no codes for it are defined in this class.
     */
    private int cardType;
    private int bankId;
    private int templateId;
    private long date;
    /**
     * Parsed parameters kept as a JSON string; nothing here parses or checks it.
     */
    private String extras;
    /**
     * Starts false, as with any boolean field; only setProcessed changes it.
     */
    private boolean processed;

    public int getSmsId() {
        return smsId;
    }

    public void setSmsId(int smsId) {
        this.smsId = smsId;
    }

    /**
     * Same field as getSmsId().
     */
    public int getId() {
        return smsId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getType() {
        return type;
    }

    /**
     * No range check: values other than the three documented template types are stored and
     * returned unchanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Same field as getType().
     */
    public int getSmsType() {
        return type;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Same field as getDate().
     */
    public long getReceivedTime() {
        // A value set through setDate is exactly what this returns, since no separate received
        // time is stored.
        return date;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }
}
