/*
 * Thin wrapper over android.util.Log that writes every message under one fixed tag, gated by the
 * static enabled flag.
 */
package com.bravirel.commons.stats;

import android.util.Log;

/**
 * 打印日志
 */
class Logger {

	/**
	 * Shared by all callers; turning it off silences every log level.
	 */
	static boolean enabled = true;

	public static void logDebug(final String message) {
		if (enabled) {
			Log.d("rong360_stat", message);
		}
	}

	public static void logException(final Throwable t) {
		if (enabled) {
			Log.e("rong360_stat", t.getMessage(), t);
		}
	}

	public static void logError(final String message) {
		if (enabled) {
			Log.e("rong360_stat", message);
		}
	}

	public static void logWarn(final String message) {
		if (enabled) {
			Log.w("rong360_stat", message);
		}
	}
}
