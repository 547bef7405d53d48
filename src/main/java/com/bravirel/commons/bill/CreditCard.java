package com.bravirel.commons.bill;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Comparator;

/**
 * A credit card with its current statement. The field names do not match their meaning; see
 * CardDao.insertCard/readCard for the column each field holds.
 */
public class CreditCard implements Serializable {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Longest interest-free period first ("今日免息排行").
     */
    public static final Comparator BY_PRIORITY = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareInts(((CreditCard) rhs).getPriority(), ((CreditCard) lhs).getPriority());
        }
    };

    /**
     * Unpaid cards first, then by the nearest due date; cards with no known due date last.
     */
    public static final Comparator BY_URGENCY = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            CreditCard l = (CreditCard) lhs;
            CreditCard r = (CreditCard) rhs;
            if (l.isLocked() != r.isLocked()) {
                return l.isLocked() ? 1 : -1;
            }
            long ld = l.getNextDueDate();
            long rd = r.getNextDueDate();
            if ((ld <= 0) != (rd <= 0)) {
                return ld <= 0 ? 1 : -1;
            }
            return ld < rd ? -1 : (ld == rd ? 0 : 1);
        }
    };

    /**
     * Ascending status code (days until due, set through setAlias(int)).
     */
    public static final Comparator BY_STATUS_CODE = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareInts(((CreditCard) lhs).getStatusCode(), ((CreditCard) rhs).getStatusCode());
        }
    };

    /** Local card id (primary key). */
    private String cardNumber;
    /** Server card id. */
    private String alias;
    /** Card number (tail). */
    private String bankName;
    /** Bank id. */
    private int creditLimit;
    /** Holder name. */
    private String logoUrl;
    /** Statement start date. */
    private long createTime;
    /** Statement end (bill) date. */
    private long billingStart;
    /** Balance due in cents. */
    private int tier;
    /** Minimum payment. */
    private int cardStyle;
    /** Due day of month. */
    private int dueDay;
    /** Bill day of month. */
    private int billDay;
    /** Doubt count. */
    private int cardType;
    /** Credit limit. */
    private int cycle;
    /** Points. */
    private int overdueDays;
    /** Repaid. */
    private boolean locked;
    /** Bank name. */
    private String remark;
    /** E-mail. */
    private String token;
    /** Has a coupon. */
    private boolean enabled;
    /** Bank logo code. */
    private String nickname;
    /** Days until due, set through setAlias(int); not stored. */
    private int statusCode;

    private static int compareInts(int l, int r) {
        return l < r ? -1 : (l == r ? 0 : 1);
    }

    private static void setDay(Calendar cal, int day) {
        cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Due date of the statement issued on billDate: the first due day after it.
     */
    private long dueDateAfter(long billDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(billDate);
        if (dueDay <= cal.get(Calendar.DAY_OF_MONTH)) {
            cal.add(Calendar.MONTH, 1);
        }
        setDay(cal, dueDay);
        return cal.getTimeInMillis();
    }

    /**
     * True when there is no statement, or a month has passed since its bill date, so a newer
     * statement is missing.
     */
    public boolean isStale(long now) {
        if (billingStart <= 0) {
            return true;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(billingStart);
        cal.add(Calendar.MONTH, 1);
        return now >= cal.getTimeInMillis();
    }

    /**
     * Due date of the current statement; 0 when the bill date or the due day is unknown.
     */
    public long getNextDueDate() {
        if (billingStart <= 0 || dueDay <= 0) {
            return 0;
        }
        return dueDateAfter(billingStart);
    }

    /**
     * Interest-free days of a purchase made today: from today to the due date of the next
     * statement. 0 when the bill day or the due day is unknown.
     */
    public int getPriority() {
        if (billDay <= 0 || dueDay <= 0) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long today = cal.getTimeInMillis();
        if (cal.get(Calendar.DAY_OF_MONTH) > billDay) {
            cal.add(Calendar.MONTH, 1);
        }
        setDay(cal, billDay);
        return (int) Math.round((dueDateAfter(cal.getTimeInMillis()) - today) / (double) DAY_MILLIS);
    }

    /**
     * Month (1-12) in which the latest statement issued by now is due.
     */
    public int computeBillTime(long now) {
        Calendar cal = Calendar.getInstance();
        if (billDay > 0) {
            cal.setTimeInMillis(now);
            if (cal.get(Calendar.DAY_OF_MONTH) < billDay) {
                cal.add(Calendar.MONTH, -1);
            }
            setDay(cal, billDay);
        } else {
            cal.setTimeInMillis(billingStart > 0 ? billingStart : now);
        }
        if (dueDay > 0) {
            cal.setTimeInMillis(dueDateAfter(cal.getTimeInMillis()));
        }
        return cal.get(Calendar.MONTH) + 1;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Same field as getCreditLimit() (bank id).
     */
    public int getBankId() {
        return creditLimit;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Sets the status code (days until due); the String alias is left alone.
     */
    public void setAlias(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(int creditLimit) {
        this.creditLimit = creditLimit;
    }

    /**
     * Same field as getCreditLimit() (bank id).
     */
    public int getBank() {
        return creditLimit;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getBillingStart() {
        return billingStart;
    }

    public void setBillingStart(long billingStart) {
        this.billingStart = billingStart;
    }

    public int getTier() {
        return tier;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    /**
     * Same field as getTier() (balance due).
     */
    public int getAmount() {
        return tier;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public int getDueDay() {
        return dueDay;
    }

    public void setDueDay(int dueDay) {
        this.dueDay = dueDay;
    }

    public int getBillDay() {
        return billDay;
    }

    public void setBillDay(int billDay) {
        this.billDay = billDay;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getOverdueDays() {
        return overdueDays;
    }

    public void setOverdueDays(int overdueDays) {
        this.overdueDays = overdueDays;
    }

    /**
     * Takes the bank logo code (CardBillManager.newCardFromBank) and stores it as the nickname.
     */
    public void setOverdueDays(String logoCode) {
        this.nickname = logoCode;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Same field as getNickname() (bank logo code).
     */
    public String getBankCode() {
        return nickname;
    }
}
