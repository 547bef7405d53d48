package com.bravirel.commons.bill;

/**
 * A tab / period summary row of the reminder list.
 */
public class BankInfo {
    /** Amount total. */
    private int sortOrder;
    /** Icon drawable resource id. */
    private int cardCount;
    /** Tab title. */
    private String bankName;
    /** Date-range text. */
    private String bankCode;

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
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
}
