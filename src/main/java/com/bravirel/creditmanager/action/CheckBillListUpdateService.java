/*
 * Checks every hour whether a background bill import is worth running. schedule sets an inexact
 * hourly alarm at a minute picked once per install and kept in AppPrefs. onStartCommand stops at
 * the first failed condition: background import is enabled, the hour is between 10 and 21, cards
 * exist, and some card's bill day falls today, tomorrow or the day after. When all conditions pass
 * it starts BillImportTask. The static calendar is shared by the helper methods.
 */
package com.bravirel.creditmanager.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 后台搜索最新账单
 */
public class CheckBillListUpdateService extends Service {

	/**
	 * nextAlarmTime, hasCardDueSoon and isActiveHour each set this calendar to the current time
	 * before reading it, so its earlier state never matters.
	 */
	static Calendar calendar = Calendar.getInstance();
	private static Logger log = Logger.getInstance(CheckBillListUpdateService.class);

	public static void schedule(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		PendingIntent intent = PendingIntent.getService(context, 0,
				new Intent(context, CheckBillListUpdateService.class),
				PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.cancel(intent);
    	long time = nextAlarmTime(context);
    	log.debug("setupNextTime:"+new Date(time));
   
		alarmManager.setInexactRepeating(AlarmManager.RTC,time, AlarmManager.INTERVAL_HOUR, intent);
	}


	/**
	 * Compares day-of-month numbers for today, tomorrow and the day after, so month ends wrap. For
	 * example, on the 30th of a 30-day month the three days are 30, 1 and 2. Cards with no bill
	 * day or an empty server card id are skipped.
	 */
	private boolean hasCardDueSoon(List<CreditCard> cards) {
		
		calendar.setTimeInMillis(System.currentTimeMillis());
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		int tm = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		int tr = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.setTimeInMillis(System.currentTimeMillis());
		for (CreditCard card : cards) {
			int billDay = card.getBillDay();
			if (billDay <= 0 || TextUtils.isEmpty(card.getServerCardId()))
				continue;
			// The bill day is clamped to this month's last day, so a bill day of 31 in a 30-day
			// month counts as 30.
			int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			billDay = Math.min(max, billDay);
			if (billDay == today || billDay == tm || billDay == tr) {
				return true;
			}
		}
		return false;
	}

	private void startUpdate() {
		new BillImportTask(this, this).execute(new Void[0]);
	}

	/**
	 * The minute is chosen once in 1..59 and saved, and later calls reuse it. The result is this
	 * hour at that minute if it is not yet past, otherwise the next hour. For example, with minute
	 * 20, 10:15 gives 10:20 and 10:25 gives 11:20.
	 */
	private static long nextAlarmTime(Context context) {
		int scheduleMinute = AppPrefs.getUpdateInvokeTime(context);
		if (scheduleMinute <= 0) {
			scheduleMinute =  (int)(Math.random() * 59)+1;
			AppPrefs.saveUpdateInvokeTime(context, scheduleMinute);
		}
		calendar.setTimeInMillis(System.currentTimeMillis());
		int currentMin = calendar.get(Calendar.MINUTE);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.MINUTE, scheduleMinute);
		long time;
		if (currentMin <= scheduleMinute) {
			time = calendar.getTimeInMillis();
		} else {
			calendar.add(Calendar.HOUR, 1);
			time = calendar.getTimeInMillis();
		}
		return time;
	}

	/**
	 * True for hours 10 through 21 inclusive.
	 */
	private boolean isActiveHour() {
		calendar.setTimeInMillis(System.currentTimeMillis());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		return hour > 9 && hour < 22;
	}
	
	/**
	 * The importNotificationKey extra set here is the one OpenAppReceiver checks before recording
	 * its click event.
	 */
	static PendingIntent createStartAppIntent(Context context){
		Intent intent = new Intent("com.bravirel.creditmanager.startapp");
		intent.putExtra(IntentKeys.importNotificationKey, true);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each early exit calls stopSelf(startId) and returns START_NOT_STICKY, so the system does
		// not restart the service after it is stopped.
		if (!AppPrefs.isBackgroundImport(getApplicationContext())) {
			log.debug("background import closed");
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		if (!isActiveHour()) {
			log.debug("not in active time");
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		List<CreditCard> cards = new CardDao(getApplicationContext())
				.listCardsByRepayment();
		if (cards == null || cards.isEmpty()) {
			log.debug("cards is null");
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		if (!hasCardDueSoon(cards)) {
			log.debug("cards is up-to-date");
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		log.debug("start background import");
		// On this path the service is not stopped here; control passes to BillImportTask, which
		// gets this service for both constructor arguments.
		startUpdate();
		return START_NOT_STICKY;
	}
}
