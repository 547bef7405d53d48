/*
 * Mutable record of a sender phone number tied to a bank id and a bank code, with a row id and a
 * version number. Every field is set and read through plain accessors and starts as 0 or null.
 */
package com.bravirel.commons.bill;

/**
 * A bank SMS sender number.
 */
public class RangeItem {
    /** Row id. */
    private int id;
    /** Bank id. */
    private int bankId;
    /** Phone number. */
    private String phone;
    /** Bank name code. */
    private String bankCode;
    /** Version. */
    private int version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The phone number is kept as given, with no format normalising.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Stored as given; no comparison or increment of the version happens here.
     */
    public void setVersion(int version) {
        this.version = version;
    }
}
