/*
 * Serializable holder of one bank's sign-in details for the one-key service; each field is stored
 * exactly as passed to its setter, with no masking or checks, so the password and ids are kept as
 * plain strings.
 */
package com.bravirel.commons.bill;

import java.io.Serializable;

/**
 * Per-bank credentials of the one-key bank service.
 */
public class ContactInfo implements Serializable {
    /** Bank id. */
    private int bankId;
    /** Card number. */
    private String cardNumber;
    /** Last four digits of the card. */
    private String lastFour;
    /** Password. */
    private String password;
    /** Personal id. */
    private String personalId;
    /** E-mail. */
    private String email;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * lastFour is kept separate from cardNumber and is never derived from it, so the two can
     * disagree if only one is set.
     */
    public String getLastFour() {
        return lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPersonalId() {
        return personalId;
    }

    public void setPersonalId(String personalId) {
        this.personalId = personalId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
