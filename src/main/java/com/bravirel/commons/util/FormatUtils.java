package com.bravirel.commons.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;

import com.bravirel.creditmanager.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for money (ints in cents), dates, calendar arithmetic, sizes and bank icons.
 */
public class FormatUtils {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static int dpToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dimenToPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getDayOfMonth(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 1 to 12.
     */
    public static int getMonth(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.MONTH) + 1;
    }

    /**
     * Sets the time to midnight.
     */
    public static void clearTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Midnight of the first day of the calendar's month.
     */
    public static void setToFirstOfMonth(Calendar cal) {
        cal.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(cal);
    }

    /**
     * Moves back to the locale's first day of the week; the time of day is kept.
     */
    public static void setToFirstDayOfWeek(Calendar cal) {
        while (cal.get(Calendar.DAY_OF_WEEK) != cal.getFirstDayOfWeek()) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    /**
     * Sets the field, clamped to the field's largest value in the calendar's current month
     * (day 31 in February gives the 28th or 29th).
     */
    public static void setCalendarField(Calendar cal, int field, int value) {
        int max = cal.getActualMaximum(field);
        int min = cal.getActualMinimum(field);
        cal.set(field, Math.max(min, Math.min(max, value)));
    }

    public static boolean isSameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private static long dayStart(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        clearTime(cal);
        return cal.getTimeInMillis();
    }

    /**
     * Number of calendar days from b to a: positive when a is on a later day, 0 on the same day.
     */
    public static int compareDays(long a, long b) {
        return (int) Math.round((dayStart(a) - dayStart(b)) / (double) DAY_MILLIS);
    }

    /**
     * Whole calendar days from today to the time: 0 today, 1 tomorrow, negative when past.
     */
    public static int daysFromNow(long time) {
        return compareDays(time, System.currentTimeMillis());
    }

    /**
     * month is 1 to 12.
     */
    public static boolean isValidDate(int year, int month, int day) {
        if (month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return day <= cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Yuan text such as "12.5" to cents (1250). Throws on text that is not a number.
     */
    public static int parseCents(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2)
                .setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * Cents as yuan with two decimals: 123456 gives "1234.56". parseCents reads it back.
     */
    public static String formatMoney(int cents) {
        return new BigDecimal(cents).movePointLeft(2).setScale(2).toPlainString();
    }

    /**
     * Cents as whole yuan, the fraction dropped: 123456 gives "1234".
     */
    public static String formatWholeAmount(int cents) {
        return Integer.toString(cents / 100);
    }

    /**
     * "1234567.89" gives "1,234,567.89".
     */
    public static String addThousandsSeparators(String number) {
        int end = number.indexOf('.');
        if (end < 0) {
            end = number.length();
        }
        int start = number.startsWith("-") ? 1 : 0;
        StringBuilder sb = new StringBuilder(number);
        for (int i = end - 3; i > start; i -= 3) {
            sb.insert(i, ',');
        }
        return sb.toString();
    }

    /**
     * The amount in yuan followed by a smaller "元".
     */
    public static CharSequence yuanAmountSpan(int cents) {
        String amount = formatMoney(cents);
        SpannableString span = new SpannableString(amount + "元");
        span.setSpan(new RelativeSizeSpan(0.6f), amount.length(), span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * "N天".
     */
    public static String daySpan(int days) {
        return days + "天";
    }

    /**
     * The month number followed by a smaller "月".
     */
    public static CharSequence monthSpan(int month) {
        String number = Integer.toString(month);
        SpannableString span = new SpannableString(number + "月");
        span.setSpan(new RelativeSizeSpan(0.6f), number.length(), span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatShortDateTime(long time) {
        return format("MM-dd HH:mm", time);
    }

    public static String formatDateTimeSeconds(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String formatDotDate(long time) {
        return format("yyyy.MM.dd", time);
    }

    /**
     * "MM/dd-MM/dd".
     */
    public static String formatSlashDateRange(long start, long end) {
        return format("MM/dd", start) + "-" + format("MM/dd", end);
    }

    /**
     * "M月d日-M月d日"; an end of 0 gives the start day alone.
     */
    public static String formatDateRange(long start, long end) {
        if (end == 0) {
            return format("M月d日", start);
        }
        return format("M月d日", start) + "-" + format("M月d日", end);
    }

    /**
     * Trimmed and lower-cased.
     */
    public static String normalizeEmail(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.US);
    }

    /**
     * The drawable icon_bank_&lt;logo code&gt;, or icon_bank_default for an unknown code.
     */
    public static int getBankIconResId(Context context, String logoCode) {
        int resId = 0;
        if (!TextUtils.isEmpty(logoCode)) {
            resId = context.getResources().getIdentifier("icon_bank_" + logoCode.toLowerCase(Locale.US),
                    "drawable", context.getPackageName());
        }
        return resId != 0 ? resId : R.drawable.icon_bank_default;
    }
}
