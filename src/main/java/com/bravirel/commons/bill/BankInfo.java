package com.bravirel.commons.bill;

/**
 * A tab / period summary row of the reminder list.
 */
public class BankInfo {
    /** Amount total. */
    private int amountTotal;
    /** Icon drawable resource id. */
    private int iconRes;
    /** Tab title. */
    private String title;
    /** Date-range text. */
    private String dateRange;

    public int getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(int amountTotal) {
        this.amountTotal = amountTotal;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }
}
