/*
 * Wraps android.util.Log with one cached Logger per class name and a single static switch shared
 * by all instances. getInstance returns the same instance for a class on every call. initialize
 * sets the switch from AppHelper.getMetaBoolean under the key "logger", and the switch starts as
 * true. debug, info and warn(String) check it; warn(Throwable) and the error methods log
 * regardless.
 */
package com.bravirel.commons.util;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Logger {
	
	private String tag = null;
	
	/**
	 * Maps class name to Logger; access is serialized only through the synchronized getInstance.
	 */
	private static final Map loggers = new HashMap();
	
	private static boolean enabled = true;

	private Logger(String name) {
		this.tag = name;
	}
	
	public static synchronized Logger getInstance(Class owner) {
		String key = owner.getName();
		Logger logger = null;
		if (loggers.containsKey(key)) {
			logger = (Logger) loggers.get(key);
		} else {
			logger = new Logger(key);
			loggers.put(key, logger);
		}
		return logger;
	}

	public static boolean initialize(Context context) {
		return enabled = AppHelper.getMetaBoolean(context, "logger", true);
	}
	
	public void debug(String message) {
		if (enabled) {
			Log.d(tag, message);
		}
	}
	
	public void debug(String message, Throwable error) {
		if (enabled) {
			Log.d(tag, message, error);
		}
	}
	
	public void info(String message) {
		if (enabled) {
			Log.i(tag, message);
		}
	}
	
	public void warn(Throwable error) {
		Log.w(tag, error.getMessage(), error);
	}
	
	public void warn(String message) {
		if (enabled) {
			Log.w(tag, message);
		}
	}
	
	public void error(String message, Throwable error) {
		Log.e(tag, message, error);
	}
	
	public void error(Throwable error) {
		Log.e(tag, error.getMessage(), error);
	}
	
	public void error(String message) {
		Log.e(tag, message);
	}
	
}
