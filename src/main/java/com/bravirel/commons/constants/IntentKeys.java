/*
 * String keys for values passed between Activities, each in a public static field; sender and
 * receiver must use the same field, because a value put under one key is found only under that
 * exact string.
 */
package com.bravirel.commons.constants;

/**
 * Activity跳转时使用到的key集合
 */
public class IntentKeys {
    public static String currentRepayedKey = "key_current_repayed";

    /**
     * Unlike the other keys this value is upper case, and extras keys are matched
     * case-sensitively, so it must be used exactly as written.
     */
    public static String cardKey = "KEY_CARD";

    public static String bankIdKey = "key_bank_id";

    public static String cardIdKey = "key_card_id";

    public static String cardIdListKey = "key_card_id_array_list";

    public static String bankNameKey = "key_bank_name";

    public static String commonQuestionKey = "key_common_question";

    public static String mapModeKey = "key_map_mode";

    public static String finishKey = "key_finish";

    public static String pointsKey = "key_points";

    public static String emailNameKey = "key_email_name";

    public static String repayNotificationKey = "key_from_notification_repay";

    public static String importNotificationKey = "key_from_notification_import";

    public static String toRepayKey = "key_to_repay";

    public static String relaunchAppKey = "key_relaunch_app";

    public static String pendingIntentKey = "key_pending_intent";

    public static String fragmentNameKey = "key_fragment_name";

    public static String amountKey = "key_amount";

    public static String tabIndexKey = "key_tab_index";

    public static String urlKey = "key_url";

    public static String utmMediumKey = "key_utm_medium";

    public static String splashKey = "key_from_splash";

    public static String lastVersionKey = "key_last_version";
}
