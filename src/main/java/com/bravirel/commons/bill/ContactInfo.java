package com.bravirel.commons.bill;

import java.io.Serializable;

/**
 * Per-bank credentials of the one-key bank service.
 */
public class ContactInfo implements Serializable {
    /** Bank id. */
    private int code;
    /** Card number. */
    private String address;
    /** Last four digits of the card. */
    private String phone;
    /** Password. */
    private String email;
    /** Personal id. */
    private String title;
    /** E-mail. */
    private String website;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
