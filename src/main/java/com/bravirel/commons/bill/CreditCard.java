package com.bravirel.commons.bill;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Comparator;

/**
 * A credit card with its current statement; CardDao.insertCard/readCard name the column each field
 * is stored in.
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
            if (l.isRepaid() != r.isRepaid()) {
                return l.isRepaid() ? 1 : -1;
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
     * Ascending status code (days until due).
     */
    public static final Comparator BY_STATUS_CODE = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareInts(((CreditCard) lhs).getStatusCode(), ((CreditCard) rhs).getStatusCode());
        }
    };

    /** Local card id (primary key). */
    private String cardId;
    /** Server card id. */
    private String serverCardId;
    /** Card number (tail). */
    private String number;
    /** Bank id. */
    private int bankId;
    /** Holder name. */
    private String holder;
    /** Statement start date. */
    private long statementStart;
    /** Statement end (bill) date. */
    private long statementEnd;
    /** Balance due in cents. */
    private int balance;
    /** Minimum payment. */
    private int minPayment;
    /** Due day of month. */
    private int dueDay;
    /** Bill day of month. */
    private int billDay;
    /** Doubt count. */
    private int doubtCount;
    /** Credit limit. */
    private int creditLimit;
    /** Points. */
    private int points;
    /** Repaid. */
    private boolean repaid;
    /** Bank name. */
    private String bankName;
    /** E-mail. */
    private String email;
    /** Has a coupon. */
    private boolean hasCoupon;
    /** Bank logo code. */
    private String bankCode;
    /** Days until due; not stored. */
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
        if (statementEnd <= 0) {
            return true;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(statementEnd);
        cal.add(Calendar.MONTH, 1);
        return now >= cal.getTimeInMillis();
    }

    /**
     * Due date of the current statement; 0 when the bill date or the due day is unknown.
     */
    public long getNextDueDate() {
        if (statementEnd <= 0 || dueDay <= 0) {
            return 0;
        }
        return dueDateAfter(statementEnd);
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
            cal.setTimeInMillis(statementEnd > 0 ? statementEnd : now);
        }
        if (dueDay > 0) {
            cal.setTimeInMillis(dueDateAfter(cal.getTimeInMillis()));
        }
        return cal.get(Calendar.MONTH) + 1;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getServerCardId() {
        return serverCardId;
    }

    public void setServerCardId(String serverCardId) {
        this.serverCardId = serverCardId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    /**
     * Same field as getBankId().
     */
    public int getBank() {
        return bankId;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public long getStatementStart() {
        return statementStart;
    }

    public void setStatementStart(long statementStart) {
        this.statementStart = statementStart;
    }

    public long getStatementEnd() {
        return statementEnd;
    }

    public void setStatementEnd(long statementEnd) {
        this.statementEnd = statementEnd;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    /**
     * Same field as getBalance().
     */
    public int getAmount() {
        return balance;
    }

    public int getMinPayment() {
        return minPayment;
    }

    public void setMinPayment(int minPayment) {
        this.minPayment = minPayment;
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

    public int getDoubtCount() {
        return doubtCount;
    }

    public void setDoubtCount(int doubtCount) {
        this.doubtCount = doubtCount;
    }

    public int getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(int creditLimit) {
        this.creditLimit = creditLimit;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public boolean isRepaid() {
        return repaid;
    }

    public void setRepaid(boolean repaid) {
        this.repaid = repaid;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean hasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
