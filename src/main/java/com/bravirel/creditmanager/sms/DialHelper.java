/*
 * Fills phone-number and SMS templates that contain {$KEY} placeholders, then hands the result to
 * the dialer or the SMS sender. configParams takes each placeholder's value from a ConfigKey
 * applied to a ContactInfo, and replaces YYYYMM with the current year and month. configKeys and
 * the two extract methods only collect which ConfigKeys a set of templates uses, so callers can
 * see which contact fields are required before dialing or sending.
 */
package com.bravirel.creditmanager.sms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravirel.commons.bill.BaseItem;
import com.bravirel.commons.bill.ContactInfo;
import com.bravirel.commons.bill.ExtendedItem;
import com.bravirel.commons.bill.ItemGroup;
import com.bravirel.commons.bill.SimpleItem;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialHelper {

	private Context context;
	/**
	 * The lazy group matches each placeholder separately, so "{$A}-{$B}" yields A and then B
	 * rather than one group spanning both.
	 */
	private static Pattern placeholderPattern = Pattern.compile("\\{\\$(.+?)\\}");
	/**
	 * This placeholder name has no ConfigKey; it is filled with monthFormat's six digits, year
	 * followed by month.
	 */
	private static String monthKey = "YYYYMM";

	private static Logger logger = Logger.getInstance(DialHelper.class);
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");

	private DialHelper(Context context) {
		this.context = context;
	}

	public static DialHelper create(Context context) {
		DialHelper dialHelper = new DialHelper(context);
		return dialHelper;
	}

	// replaces each {$KEY} placeholder; returns null when a key is unknown or has no value
	private String configParams(String config, ContactInfo contact) {
		Matcher matcher = placeholderPattern.matcher(config);
		while (matcher.find()) {
			String placeholder = matcher.group(1);
			ConfigKey key = ConfigKey.fromKey(placeholder);
			if (key == null) {
				if (monthKey.equals(placeholder)) {
					// replaceFirst returns a new string, and resetting the matcher on it restarts
					// the scan from the beginning; the replaced placeholder is gone, so the next
					// find moves on to the following one.
					config = matcher.replaceFirst(monthFormat.format(new Date()));
					matcher.reset(config);
					continue;
				}
				logger.error("CONFIG not found:" + placeholder);
				return null;
			}

			String value = key.getValue(contact);
			if (!TextUtils.isEmpty(value)) {
				config = matcher.replaceFirst(value);
				matcher.reset(config);
			} else {
				logger.debug("CONFIG not set:" + key.label);
				return null;
			}
		}
		return config;
	}

	/**
	 * Unlike configParams, unknown names are only logged and skipped, and YYYYMM is ignored
	 * because it needs no contact data. keySet is a Set, so a key used in several templates is
	 * counted once.
	 */
	private void configKeys(Set keySet, String config) {
		Matcher matcher = placeholderPattern.matcher(config);
		while (matcher.find()) {
			String placeholder = matcher.group(1);
			ConfigKey key = ConfigKey.fromKey(placeholder);
			if (key == null) {
				if (monthKey.equals(placeholder)) {
					continue;
				}
				logger.error("CONFIG not found:" + placeholder);
				continue;
			}

			logger.debug("CONFIG found:" + placeholder);
			keySet.add(key);
		}
	}

	/**
	 * Reads the content of every SimpleItem in the group's tel groups; a null list gives an empty
	 * set.
	 */
	public Set extractKeys(ItemGroup group) {
		HashSet keySet = new HashSet();
		List extras = group.getTelGroups();
		SimpleItem localSimpleItem;
		if (extras != null) {
			for (Object obj : extras) {
				localSimpleItem = (SimpleItem) obj;
				String config = localSimpleItem.getContent();
				configKeys(keySet, config);
			}
		}
		return keySet;
	}

	/**
	 * Reads the detail of each ExtendedItem instead of SimpleItem content; a null list gives an
	 * empty set.
	 */
	public Set extractKeysFromList(List list) {
		HashSet keySet = new HashSet();
		if (list != null)
			for (Object obj : list) {
				ExtendedItem extendedItem = (ExtendedItem) obj;
				String detail = extendedItem.getDetail();
				configKeys(keySet, detail);
			}
		return keySet;
	}

	/**
	 * The filled detail is used as the number. When filling returns null or empty, the item's note
	 * is used instead. The dialer opens only if some activity resolves the intent; otherwise a
	 * toast is shown.
	 */
	public void dial(BaseItem baseItem, ContactInfo contact) {
		Intent intent = new Intent("android.intent.action.DIAL");
		String numberStr = configParams(baseItem.getDetail(), contact);
		if (TextUtils.isEmpty(numberStr)) {
			numberStr = baseItem.getNote();
		}
		intent.setData(Uri.parse("tel:" + numberStr));
		if (AppHelper.isIntentResolvable(context, intent)) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "您的设备不能响应此请求", Toast.LENGTH_SHORT).show();
		}
	}

	public void sendSms(BaseItem baseItem, ContactInfo contact) {
		String content = configParams(baseItem.getDetail(), contact);
		// The note is the destination and the filled detail is the body; content is null when any
		// placeholder could not be filled.
		AppHelper.sendSms(context, baseItem.getNote(), content);
	}
}
