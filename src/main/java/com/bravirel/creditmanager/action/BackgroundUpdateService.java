/*
 * Fetches SMS template and SMS number updates in the background, at most once per successful day.
 * schedule registers an inexact daily alarm that starts this IntentService from the next 18:00.
 * onHandleIntent skips the run if less than a day has passed since the last successful update
 * stored in AppPrefs. Otherwise it sends the highest stored version of both tables to the server,
 * saves any lists that come back and records the new update time.
 */
package com.bravirel.creditmanager.action;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bravirel.commons.api.SmsTemplateRequest;
import com.bravirel.commons.api.ValueProvider;
import com.bravirel.commons.bill.ListPair;
import com.bravirel.commons.database.SmsNumberDao;
import com.bravirel.commons.database.SmsTemplateDao;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BackgroundUpdateService extends IntentService {
	private static Logger log = Logger
			.getInstance(BackgroundUpdateService.class);
	/**
	 * Minimum gap since the last successful update; an alarm that fires sooner than this returns
	 * without contacting the server.
	 */
	private static final long updateInterval = TimeUnit.DAYS.toMillis(1);

	public BackgroundUpdateService() {
		super("SMSTemplateUpdate");
	}

	/**
	 * Gives today at 18:00:00.000, or tomorrow's if the hour is already 18 or later; for example
	 * 17:59 gives today and 18:30 gives tomorrow.
	 */
	private static long nextUpdateTime() {
		Calendar time = Calendar.getInstance();
		if (time.get(Calendar.HOUR_OF_DAY) >= 18)
			time.add(Calendar.DATE, 1);
		time.set(Calendar.HOUR_OF_DAY, 18);
		time.set(Calendar.MINUTE, 0);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		return time.getTimeInMillis();
	}

	public static void schedule(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		PendingIntent intent = PendingIntent.getService(context, 0, new Intent(
				context, BackgroundUpdateService.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Cancelling first drops any alarm already set with the same PendingIntent, so repeated
		// calls leave a single schedule.
		alarmManager.cancel(intent);
		long time = nextUpdateTime();
		log.debug("setup update time:" + new Date(time));
		alarmManager.setInexactRepeating(AlarmManager.RTC, time,
				AlarmManager.INTERVAL_DAY, intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final long lastUpdateTime = AppPrefs
				.getBackgroundUpdateTime(getBaseContext());
		if ((System.currentTimeMillis() - lastUpdateTime) < updateInterval) {
			log.debug("update gap not reached");
			return;
		}

		SmsTemplateDao smsTemplateDao = new SmsTemplateDao(getBaseContext());
		SmsNumberDao smsNumberDao = new SmsNumberDao(getBaseContext());
		log.debug("start background update...");
		try {
			ApiClient client = AppHelper.createApiClient(getBaseContext());
			// The local maximum versions go with the request so the reply can be limited to newer
			// entries.
			SmsTemplateRequest request = new SmsTemplateRequest(
					smsTemplateDao.getMaxVersion(), smsNumberDao.getMaxVersion());
			ValueProvider provider = client.execute(request);
			client.uploadPending();
			// The reply is cast to a ListPair: first holds templates and second holds numbers, and
			// either one is skipped when null.
			final ListPair pair = (ListPair) (provider.getValue());
			if (pair != null) {
				List first = pair.getFirst();
				if (first != null) {
					log.debug("saving new templates");
					smsTemplateDao.saveAll(first);
				}
				List second = pair.getSecond();
				if (second != null) {
					log.debug("saving new numbers");
					smsNumberDao.saveAll(second);
				}
			}
			log.debug("background update success...");
			// The time is saved only if every earlier step succeeded; any exception is logged, the
			// stored time stays as it was, and the next alarm tries again.
			AppPrefs.saveBackgroundUpdateTime(getBaseContext(),
					System.currentTimeMillis());
		} catch (Exception e) {
			log.warn(e);
		} finally {
			// Both DAOs are closed on every path, success or exception.
			if (smsTemplateDao != null) {
				smsTemplateDao.close();
			}
			if (smsNumberDao != null) {
				smsNumberDao.close();
			}
		}
	}
}
