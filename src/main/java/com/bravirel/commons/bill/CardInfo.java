package com.bravirel.commons.bill;

import java.io.Serializable;

/**
 * Bank master data from the Bank table (read by BankDao.readBank).
 */
public class CardInfo implements Serializable {
    /** Bank id. */
    private int cardId;
    /** Bank name. */
    private String cardName;
    /** Simple name. */
    private String bankName;
    /** Full name. */
    private String bankCode;
    /** Logo code. */
    private String cardType;
    /** Short phone number. */
    private String cardNumber;
    /** Long phone number. */
    private String issuer;
    /** Longest free period. */
    private int status;
    /** Order index. */
    private int level;
    /** Point mall. */
    private String url;
    /** Repayment phone number. */
    private String description;
    /** Supported. */
    private boolean enabled;
    /** Bank short code. */
    private String remark;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Same field as getCardType() (logo code).
     */
    public String getName() {
        return cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
