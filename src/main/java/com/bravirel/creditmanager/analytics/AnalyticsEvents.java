/*
 * Holds the Umeng analytics event keys as static strings, plus one static method that forwards a
 * context and one of these keys to MobclickAgent.onEvent. Callers pick the key; the trailing
 * comment on each key names the screen or button it tracks.
 */
package com.bravirel.creditmanager.analytics;

import android.content.Context;

import com.bravirel.commons.util.Logger;
import com.umeng.analytics.MobclickAgent;

public class AnalyticsEvents {

    private static Logger logger = Logger.getInstance(AnalyticsEvents.class);

    public static String scanSmsPressed = "scan_sms_pressed"; //"一键扫描"按钮点击
    public static String skipPressed = "skip_pressed"; //跳过指引按钮点击
    public static String toolBoxEnter = "tool_box_enter";//进入工具箱界面
    public static String dailyPostEnter = "daily_post_enter";//进入省钱攻略界面
    public static String applyCardEnter = "apply_card_enter";//“办卡”界面进入
    public static String loanEnterRepay = "loan_enter_repay"; //还款模块被点击
    public static String loanEnterToolbox = "loan_enter_toolbox"; //更多还款工具模块
    public static String analyseEnter = "analyse_enter";//账单分析模块
    public static String amortizationEnter = "amortization_enter";//分期消费模块
    public static String promoteEnter = "promote_enter";//积分提额模块
    public static String pkEnter = "pk_enter";//积分PK模块

    /**
     * The key is passed through unchanged, so the string value of each field is what appears in
     * the analytics reports.
     */
    public static void logEvent(Context context, String key) {
        MobclickAgent.onEvent(context, key);
    }
}
