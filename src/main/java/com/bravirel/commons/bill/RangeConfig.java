package com.bravirel.commons.bill;

/**
 * A transaction parsed from an SMS. Bank id and card number are the Bill's.
 */
public class RangeConfig extends Bill {
    /** SMS template type. */
    private int step;
    /** Id of the SMS it came from. */
    private int minValue;
    /** Template id. */
    private int maxValue;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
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
