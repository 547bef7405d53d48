/*
 * Wraps the private app_prefs SharedPreferences file in static getter and save pairs, one key per
 * setting, each accessor fetching the file through prefs. Most defaults for absent keys mean never
 * saved: 0, false, null, or -1 for the last version. Repay reminders and background import default
 * to on. Doubles are stored as long bits and the black-list cards as a string set copied on read
 * and write. The lock PIN passes through CryptoUtils on the way in and out.
 */
package com.bravirel.commons.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Static accessors for the app's SharedPreferences.
 */
public class AppPrefs {

    /**
     * Every accessor reads and writes this one file; under another name every getter would return
     * its default.
     */
    private static final String PREFS_NAME = "app_prefs";

    /**
     * A saved location younger than this is reported without locating again.
     */
    private static final long LOCATION_DURATION = 10 * 60 * 1000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getRawKey(Context context) {
        return prefs(context).getString("raw_key", null);
    }

    public static void saveRawKey(Context context, String rawKey) {
        // commit blocks until written and returns whether it succeeded; that result is ignored
        // here and in every save below.
        prefs(context).edit().putString("raw_key", rawKey).commit();
    }

    /**
     * Returns a copy, so callers may keep it while new cards are added.
     */
    public static Set getBlackListCards(Context context) {
        return new HashSet<String>(prefs(context).getStringSet("black_list_cards", new HashSet<String>()));
    }

    public static void addBlackListCard(Context context, String cardKey) {
        // The set from getStringSet must not be modified, so it is copied before the card is
        // added; adding a card already present leaves the set unchanged.
        Set<String> cards = new HashSet<String>(prefs(context).getStringSet("black_list_cards", new HashSet<String>()));
        cards.add(cardKey);
        prefs(context).edit().putStringSet("black_list_cards", cards).commit();
    }

    /**
     * The lock PIN, stored encrypted and returned in plain text; "" when no PIN is set.
     */
    public static String getUserPasswordEncrypt(Context context) {
        // Its result is unused; it runs before decrypt here and before encrypt in
        // saveUserPasswordEncrypt, so keep it first.
        CryptoUtils.getContextEncryptor(context);
        // With no PIN saved, the empty string default is what reaches decrypt.
        return CryptoUtils.decrypt(prefs(context).getString("user_password", ""));
    }

    public static void saveUserPasswordEncrypt(Context context, String password) {
        CryptoUtils.getContextEncryptor(context);
        prefs(context).edit().putString("user_password", CryptoUtils.encrypt(password)).commit();
    }

    public static long getLastExitTime(Context context) {
        // 0 when no exit time was ever saved.
        return prefs(context).getLong("last_exit_time", 0);
    }

    public static void saveLastExitTime(Context context, long time) {
        prefs(context).edit().putLong("last_exit_time", time).commit();
    }

    public static int getDbInt(Context context, String key) {
        // Keys are prefixed with db_, so saveDbInt(context, "version", 3) stores db_version and
        // cannot clash with the other keys here; an unsaved key reads 0.
        return prefs(context).getInt("db_" + key, 0);
    }

    public static void saveDbInt(Context context, String key, int value) {
        prefs(context).edit().putInt("db_" + key, value).commit();
    }

    public static boolean hasNewBillList(Context context) {
        // false until saveHasNewBillList stores true.
        return prefs(context).getBoolean("has_new_bill_list", false);
    }

    public static void saveHasNewBillList(Context context, boolean hasNew) {
        prefs(context).edit().putBoolean("has_new_bill_list", hasNew).commit();
    }

    public static String getCity(Context context) {
        return prefs(context).getString("city", null);
    }

    public static void saveCity(Context context, String city) {
        prefs(context).edit().putString("city", city).commit();
    }

    /**
     * 0 when never located.
     */
    public static double getLat(Context context) {
        // SharedPreferences has no double type, so the exact bits go in as a long and come back
        // unchanged; the default is the bits of 0.0.
        return Double.longBitsToDouble(prefs(context).getLong("lat", Double.doubleToLongBits(0)));
    }

    public static double getLon(Context context) {
        return Double.longBitsToDouble(prefs(context).getLong("lon", Double.doubleToLongBits(0)));
    }

    /**
     * Also records when the location was saved, for isLocationStale.
     */
    public static void saveLocation(Context context, double lat, double lon) {
        // Latitude, longitude and the save time go in one edit and one commit, so they are written
        // together.
        prefs(context).edit().putLong("lat", Double.doubleToLongBits(lat))
                .putLong("lon", Double.doubleToLongBits(lon))
                .putLong("location_time", System.currentTimeMillis()).commit();
    }

    public static boolean isLocationStale(Context context) {
        // With no saved time the default 0 makes the difference huge, so the location counts as
        // stale. A location saved 9 minutes ago gives 540000, which is not above 600000, so it is
        // fresh; exactly 10 minutes is still fresh.
        return System.currentTimeMillis() - prefs(context).getLong("location_time", 0) > LOCATION_DURATION;
    }

    public static String getLastEmailInput(Context context) {
        return prefs(context).getString("last_email_input", null);
    }

    public static void saveLastEmailInput(Context context, String email) {
        prefs(context).edit().putString("last_email_input", email).commit();
    }

    public static boolean isFirstScannedSms(Context context) {
        // false until saveFirstScannedSms stores true.
        return prefs(context).getBoolean("first_scanned_sms", false);
    }

    public static void saveFirstScannedSms(Context context, boolean scanned) {
        prefs(context).edit().putBoolean("first_scanned_sms", scanned).commit();
    }

    public static boolean isRepayGuideShown(Context context) {
        return prefs(context).getBoolean("repay_guide_shown", false);
    }

    public static void saveRepayGuideShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean("repay_guide_shown", shown).commit();
    }

    /**
     * Repay reminders are on until the user turns them off.
     */
    public static boolean isRepayReminder(Context context) {
        return prefs(context).getBoolean("repay_reminder", true);
    }

    public static void saveRepayReminder(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("repay_reminder", enabled).commit();
    }

    /**
     * -1 when no version was ever saved.
     */
    public static int getLastVersion(Context context) {
        return prefs(context).getInt("last_version", -1);
    }

    public static void saveLastVersion(Context context, int version) {
        prefs(context).edit().putInt("last_version", version).commit();
    }

    public static boolean isAppLogined(Context context) {
        return prefs(context).getBoolean("app_logined", false);
    }

    public static void saveAppLogined(Context context, boolean logined) {
        prefs(context).edit().putBoolean("app_logined", logined).commit();
    }

    /**
     * Date of the newest SMS already scanned; 0 before the first scan.
     */
    public static long getLastSms(Context context) {
        return prefs(context).getLong("last_sms", 0);
    }

    public static void saveLastSms(Context context, long date) {
        prefs(context).edit().putLong("last_sms", date).commit();
    }

    /**
     * 0 when no background update time was saved.
     */
    public static long getBackgroundUpdateTime(Context context) {
        return prefs(context).getLong("background_update_time", 0);
    }

    public static void saveBackgroundUpdateTime(Context context, long time) {
        prefs(context).edit().putLong("background_update_time", time).commit();
    }

    /**
     * Minute of the hour of the background update; 0 when not picked yet.
     */
    public static int getUpdateInvokeTime(Context context) {
        return prefs(context).getInt("update_invoke_time", 0);
    }

    public static void saveUpdateInvokeTime(Context context, int minute) {
        prefs(context).edit().putInt("update_invoke_time", minute).commit();
    }

    /**
     * Background bill import is on unless the setting is turned off.
     */
    public static boolean isBackgroundImport(Context context) {
        return prefs(context).getBoolean("background_import", true);
    }
}
