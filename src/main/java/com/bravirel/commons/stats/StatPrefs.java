/*
 * Keeps the first recorded channel in the private commons_stat preferences; it reads null until
 * setOriginalChannel has run.
 */
package com.bravirel.commons.stats;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept by the stats module itself.
 */
class StatPrefs {
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("commons_stat", Context.MODE_PRIVATE);
	}

	/** 首次记录的渠道 */
	static String getOriginalChannel(Context context) {
		return getPrefs(context).getString("original_channel", null);
	}

	static void setOriginalChannel(Context context, String channel) {
		// commit writes synchronously, so the value is stored by the time this returns.
		getPrefs(context).edit().putString("original_channel", channel).commit();
	}
}
