/*
 * Schedules and cancels a yearly broadcast reminder for one card's annual fee. Both public methods
 * rebuild the same PendingIntent from the card id, so the one made in cancelAlarm matches the
 * alarm set earlier and cancels it.
 */
package com.bravirel.creditmanager.sms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.Logger;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 年费提醒,定时提醒
 */

public class AnnualFeeAlarm {
    static private Logger log = Logger.getInstance(AnnualFeeAlarm.class);

    /**
     * The intent's action; together with the card-id data URI it identifies each card's alarm.
     */
    static String  ANNUAL_FEE_ALARM = "com.bravirel.creditmanager.annualfeealarm";

    /**
     * 年费检查uri
     */
    static private Intent createAlarmIntent(String card_id) {
        Intent intent = new Intent(ANNUAL_FEE_ALARM);
        // The card id goes into the data URI, so each card gets its own PendingIntent. Intents
        // that differed only in extras would match one another and replace each other's alarm.
        Uri data = Uri.parse("rong://creditmanager/checkannualfee?card_id=" + card_id);
        intent.setData(data);
        return intent;
    }

    /**
     * 取消年费提醒
     */
    public static void cancelAlarm(Context context, String card_id) {
        AlarmManager amgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 创建一个PendingIntent
        PendingIntent annualFeePendingIntent = PendingIntent.getBroadcast(context, 0,
                createAlarmIntent(card_id),
                PendingIntent.FLAG_UPDATE_CURRENT);
        amgr.cancel(annualFeePendingIntent);
    }

    /**
     * 设置年费提醒
     */
    public static void setAnnualFeeAlarm(Context context, String card_id, long annualDate) {
        Calendar annualDateTime = Calendar.getInstance();
        annualDateTime.setTimeInMillis(annualDate);
        FormatUtils.clearTime(annualDateTime);
        // Example: an annual date anywhere on 15 May becomes 19:00 on 8 May after the shift below.
        annualDateTime.set(Calendar.HOUR_OF_DAY, 19);
        //提前七天提醒
        annualDateTime.add(Calendar.DAY_OF_MONTH, -7);

        //获取AlarmManager系统服务
        AlarmManager amgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //创建一个PendingIntent
        PendingIntent annualFeePendingIntent = PendingIntent.getBroadcast(context, 0,
                createAlarmIntent(card_id),
                PendingIntent.FLAG_UPDATE_CURRENT);

        //取消旧的提醒
        amgr.cancel(annualFeePendingIntent);

        // The alarm first fires at that time and then every 365 days by wall clock, waking the
        // device. The cancel above drops any earlier schedule for the same card.
        amgr.setRepeating(AlarmManager.RTC_WAKEUP, annualDateTime.getTimeInMillis(), TimeUnit.DAYS.toMillis(365), annualFeePendingIntent);
        log.debug("set alarm at:" + annualDateTime);
    }
}
