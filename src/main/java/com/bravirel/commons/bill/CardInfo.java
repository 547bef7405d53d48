/*
 * Serializable holder of one bank's master data, with a getter and setter per field and no logic
 * between them; every value, including the supported flag and the ordering index, is stored and
 * returned exactly as set.
 */
package com.bravirel.commons.bill;

import java.io.Serializable;

/**
 * Bank master data from the Bank table (read by BankDao.readBank).
 */
public class CardInfo implements Serializable {
    /** Bank id. */
    private int bankId;
    /** Bank name. */
    private String bankName;
    /** Simple name. */
    private String simpleName;
    /** Full name. */
    private String fullName;
    /** Logo code. */
    private String logo;
    /** Short phone number. */
    private String shortTel;
    /** Long phone number. */
    private String longTel;
    /** Longest free period. */
    private int maxFreePeriod;
    /** Order index. */
    private int orderIndex;
    /** Point mall. */
    private String pointMall;
    /** Repayment phone number. */
    private String repayTel;
    /** Supported. */
    private boolean supported;
    /** Bank short code. */
    private String shortCode;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    /**
     * bankName, simpleName and fullName are three independent fields; none is derived from
     * another, so each must be set on its own.
     */
    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Both phone numbers are plain strings with no format check, so they may be null or empty when
     * not set.
     */
    public String getShortTel() {
        return shortTel;
    }

    public void setShortTel(String shortTel) {
        this.shortTel = shortTel;
    }

    public String getLongTel() {
        return longTel;
    }

    public void setLongTel(String longTel) {
        this.longTel = longTel;
    }

    /**
     * Returned as an int with no unit or range enforced here.
     */
    public int getMaxFreePeriod() {
        return maxFreePeriod;
    }

    public void setMaxFreePeriod(int maxFreePeriod) {
        this.maxFreePeriod = maxFreePeriod;
    }

    /**
     * orderIndex is only stored; this class defines no comparator that uses it.
     */
    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getPointMall() {
        return pointMall;
    }

    public void setPointMall(String pointMall) {
        this.pointMall = pointMall;
    }

    public String getRepayTel() {
        return repayTel;
    }

    public void setRepayTel(String repayTel) {
        this.repayTel = repayTel;
    }

    /**
     * Defaults to false until setSupported is called, as with any boolean field.
     */
    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }
}
