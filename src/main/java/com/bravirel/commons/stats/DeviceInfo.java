/*
 * Collects device and app facts for the stats layer and caches most of them in static fields, so
 * later calls skip the system lookups. Most caches treat an empty or zero value as unset, so a
 * failed lookup is tried again on the next call. getUuid chains several identifiers into one
 * hashed id, and getChannel persists the channel it reads through StatPrefs. createSession builds
 * the UrlBuilder that RequestQueueImpl uses for request URLs.
 */
package com.bravirel.commons.stats;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bravirel.commons.util.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于搜集各种设备信息和应用程序信息
 */
class DeviceInfo {
	private static int versionCode = 0;
	private static String versionName = null;
	private static Map metaCache = new HashMap();
	private static String imei;
	private static String macAddress;
	private static String screenSize;
	private static int debuggable = -1;

	/** 操作系统sdk版本 */
	static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	/** 读取AndroidManifest里的meta-data */
	static String getMetaData(Context context, String key) {
		String ret = (String) metaCache.get(key);
		if (TextUtils.isEmpty(ret)) {
			try {
				// A missing key or an unknown package falls through to return the empty string
				// rather than null.
				ApplicationInfo ai = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// metaData is null when the manifest declares no entries; non-string values such
				// as numbers come back through toString().
				Object object = ai.metaData != null ? ai.metaData.get(key) : null;
				if (object != null) {
					return object.toString();
				}
			} catch (PackageManager.NameNotFoundException e) {
				// 找不到时返回空字符串
			}
			ret = "";
		}

		return ret;
	}

	/** 缓存debuggable标志，始终返回false */
	static boolean checkDebuggable(Context context) {
		try {
			// -1 means not yet read, and the flag is then stored as 1 or 0; a failure leaves it at
			// -1, so the next call reads it again.
			if (debuggable == -1) {
				int value = context.getApplicationInfo().flags;
				debuggable = (value & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
			}
		} catch (Throwable t) {
			Logger.logException(t);
		}
		return false;
	}

	static boolean isTaskRunning(AsyncTask task) {
		return task != null && task.getStatus() != AsyncTask.Status.FINISHED;
	}

	static HttpSession newRequestQueue(Context context) {
		return new RequestQueueImpl(context);
	}

	static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	static UrlBuilder createSession(Context context) {
		// Pairs the proxy address from ImageLoader with the app versionCode; RequestQueueImpl
		// builds every request URL through this object.
		return new UrlBuilder(ImageLoader.getProxyAddress(context),
				getVersionCode(context));
	}

	/**
	 * 获取手机的唯一标识符
	 */
	static String getUuid(Context context) {
		String ret = null;
		// Order of preference is IMEI, then Wi-Fi MAC, then ANDROID_ID, then a fixed placeholder.
		// Whichever wins is hashed with Crypto.md5Hex, so the raw identifier is not returned.
		ret = getImei(context);
		if (TextUtils.isEmpty(ret)) {
			Logger.logDebug("Failed to take IMEI as UUID. Try to use MAC instead.");
			ret = getMacAddress2(context);
			if (TextUtils.isEmpty(ret)) {
				Logger.logDebug("Failed to take mac as UUID. Try to use Secure.ANDROID_ID instead.");
				ret = getAndroidId(context);
				if ( TextUtils.isEmpty(ret) ) {
					Logger.logError("NO ANDROID_ID,USE DEFAULT UUID!");
					ret = "UNKOWN_ANDROID_USER";
				}
			}
		}
		return com.bravirel.commons.stats.Crypto.md5Hex(ret);
	}

	/** 获取mac地址 */
	static String getMacAddress2(Context context) {
		if (TextUtils.isEmpty(macAddress)) {
			try {
				WifiManager wm = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				// A missing Wi-Fi service or missing connection info throws here; the exception is
				// logged and the cached value stays empty for a retry.
				macAddress = wm.getConnectionInfo().getMacAddress();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return macAddress;
	}

	/** 获取IMEI */
	static String getImei(Context context) {
		if (TextUtils.isEmpty(imei)) {
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Exceptions here, such as a missing telephony service, are logged and leave imei
				// empty, which lets getUuid fall back.
				imei = tm.getDeviceId();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return imei;
	}
	
	/** 获取android id */
	static String getAndroidId(Context context){
		String ret = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		Logger.logDebug("getDeviceId: Secure.ANDROID_ID: "+ret);
		return ret;
		
	}

	/** 获取屏幕尺寸 */
	static String getScreenSize(Context context) {
		if (TextUtils.isEmpty(screenSize)) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			// Height comes first: a portrait screen 1080 wide and 1920 high yields "1920X1080".
			screenSize = new StringBuilder().append(outMetrics.heightPixels)
					.append("X").append(outMetrics.widthPixels).toString();
		}
		return screenSize;
	}

	/** 获取渠道信息 */
	static String getChannel(Context context) {
		String ret = StatPrefs.getOriginalChannel(context);
		if (TextUtils.isEmpty(ret)) {
			// The manifest value is stored through StatPrefs, so later calls return the stored
			// value rather than reading the manifest again.
			ret = getUmengChannel(context);
			StatPrefs.setOriginalChannel(context, ret);
		}
		return ret;
	}

	/** 获取UMENG_CHANNEL渠道信息 */
	static String getUmengChannel(Context context) {
		return getMetaData(context, "UMENG_CHANNEL");
	}

	/** 获取app versionName */
	static String getVersionName(Context context) {
		// versionCode 0 marks the package data as not loaded, so an app whose real versionCode is
		// 0 rereads it on each call; both getters fill both fields.
		if (versionCode == 0) {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			try {
				PackageInfo pi = pm.getPackageInfo(packageName, 0);
				versionCode = pi.versionCode;
				versionName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				versionCode = 0;
				versionName = null;
			}
		}
		return versionName;
	}

	/** 获取app versionCode */
	static int getVersionCode(Context context) {
		if (versionCode == 0) {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			try {
				PackageInfo pi = pm.getPackageInfo(packageName, 0);
				versionCode = pi.versionCode;
				versionName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				versionCode = 0;
			}
		}
		return versionCode;
	}
}
