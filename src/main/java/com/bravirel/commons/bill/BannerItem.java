/*
 * Plain mutable holder for one credit product offer: each of its seven fields is read and written
 * only through its own getter and setter, with no validation and no derived values, so unset
 * strings stay null and unset floats stay 0.
 */
package com.bravirel.commons.bill;

/**
 * A credit product offer found for the questionnaire result.
 */
public class BannerItem {
    /** Icon URL. */
    private String iconUrl;
    /** Organisation name. */
    private String orgName;
    /** Total expense. */
    private float totalExpense;
    /** Loan quota. */
    private float loanQuota;
    /** Monthly expense. */
    private String monthlyExpense;
    /** Product name. */
    private String productName;
    /** Product URL. */
    private String productUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public float getTotalExpense() {
        return totalExpense;
    }

    public void setTotalExpense(float totalExpense) {
        this.totalExpense = totalExpense;
    }

    public float getLoanQuota() {
        return loanQuota;
    }

    public void setLoanQuota(float loanQuota) {
        this.loanQuota = loanQuota;
    }

    /**
     * Unlike the total expense and loan quota, which are floats, the monthly expense is held as a
     * String, so whatever text the setter receives is returned unchanged, with no numeric parsing.
     */
    public String getMonthlyExpense() {
        return monthlyExpense;
    }

    public void setMonthlyExpense(String monthlyExpense) {
        this.monthlyExpense = monthlyExpense;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }
}
