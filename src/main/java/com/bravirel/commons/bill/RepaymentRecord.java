/*
 * Mutable holder of a string, two ints, a long and a boolean, named cardName, fee, amount,
 * repayTime and done. Each is stored and returned as given through plain accessors.
 */
package com.bravirel.commons.bill;

/**
 * An annual-fee reminder of one card.
 */
public class RepaymentRecord {
    /** Card id. */
    private String cardName;
    /** Fee in cents. */
    private int fee;
    /** Count. */
    private int amount;
    /** Period. */
    private long repayTime;
    /** Enabled. */
    private boolean done;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getFee() {
        return fee;
    }

    /**
     * fee and amount are separate ints; no total is derived from them here.
     */
    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getRepayTime() {
        return repayTime;
    }

    public void setRepayTime(long repayTime) {
        this.repayTime = repayTime;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Flipping this flag changes no other field.
     */
    public void setDone(boolean done) {
        this.done = done;
    }
}
