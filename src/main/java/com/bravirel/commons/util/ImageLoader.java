/*
 * Downloads an image over HTTP into memory and decodes it to a Bitmap, sending the request through
 * an HTTP proxy picked from the active mobile network, and reports the SIM's carrier from its
 * subscriber ID. downloadBitmap asks getProxyAddress for a proxy. getProxyAddress looks for one
 * only on a mobile connection: first it matches the APN name against a fixed table in getApnProxy,
 * and if that gives nothing it reads the current row of the preferred-APN content provider. A
 * non-mobile or absent active network gives a direct connection. The class holds no state beyond
 * its logger.
 */
package com.bravirel.commons.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bravirel.commons.constants.CarrierType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

@SuppressLint("DefaultLocale")
public class ImageLoader {

	private static final Logger log = Logger.getInstance(ImageLoader.class);

	private ImageLoader() {

	}

	/**
	 * Reads the whole body into memory before decoding, so undecodable bytes give a null Bitmap
	 * rather than an exception, while network failures propagate as IOException.
	 */
	public static Bitmap downloadBitmap(Context context, String url) throws IOException {
		HttpURLConnection connection = null;
		InputStream in = null;
		ByteArrayOutputStream bas = null;
		try {
			URL target = new URL(url);
			// A null address means direct; passing NO_PROXY explicitly also stops any system proxy
			// setting from being applied.
			InetSocketAddress address = getProxyAddress(context);
			if (address == null) {
				connection = (HttpURLConnection) target.openConnection(Proxy.NO_PROXY);
			} else {
				connection = (HttpURLConnection) target.openConnection(new Proxy(Proxy.Type.HTTP, address));
			}
			connection.setReadTimeout(20000);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			in = connection.getInputStream();
			in = new BufferedInputStream(in, 2048);
			bas = new ByteArrayOutputStream(2048);
			byte[] temp = new byte[1024];
			int count = -1;
			while ((count = in.read(temp)) > 0) {
				bas.write(temp, 0, count);
			}
			bas.flush();
			temp = bas.toByteArray();
			return BitmapFactory.decodeByteArray(temp, 0, temp.length);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (in != null) {
				in.close();
			}
			if (bas != null) {
				bas.close();
			}
		}
	}

	/**
	 * Compares the subscriber ID's prefix against four prefixes for three carriers; returns null
	 * when the ID is unavailable, empty or matches none of them, so callers must handle null.
	 */
	public static CarrierType getCarrier(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String iNumberic = manager.getSubscriberId();
		log.debug("iNumberic:" + iNumberic);
		if (!TextUtils.isEmpty(iNumberic)) {
			// 46000 中国移动
			// 46002 中国移动 TD
			if (iNumberic.startsWith("46000") || iNumberic.startsWith("46002")) {
				return CarrierType.CHINA_MOBILE;

			} else if (iNumberic.startsWith("46001")) {
				// 联通
				return CarrierType.CHINA_UNICOM;

			} else if (iNumberic.startsWith("46003")) {
				// 电信
				return CarrierType.CHINA_TELECOM;
			}
		}
		return null;
	}

	/**
	 * Returns null for a direct connection: null context, a non-mobile network, an APN mapped to
	 * port 9999, or a current APN row without a proxy host. The fixed APN table wins; the content
	 * provider is queried only for APN names the table does not know.
	 */
	public static InetSocketAddress getProxyAddress(Context context) {
		InetSocketAddress address = null;
		if (context != null && isMobileNetwork(context)) {
			address = getApnProxy(context);
			if (address != null) {
				// port 9999 marks an APN that needs no proxy
				if (address.getPort() == 9999) {
					address = null;
				}
				return address;
			}
			// Fallback: scans preferred-APN rows for the one with current=1 and builds its proxy
			// address, keeping port 80 when the port column is null, e.g. a proxy host with a null
			// port gives host:80.
			Uri uri = Uri.parse("content://telephony/carriers/preferapn");
			String proxy = null;
			int port = 80;
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, null, null, null, null);
				if (cursor != null) {
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						if (cursor.getColumnIndex("current") < 0 || cursor.getColumnIndex("proxy") < 0 || cursor.getColumnIndex("port") < 0) {
							continue;
						}
						if (cursor.getInt(cursor.getColumnIndex("current")) == 1) {
							if (!cursor.isNull(cursor.getColumnIndex("proxy"))) {
								proxy = cursor.getString(cursor.getColumnIndex("proxy"));
							}
							if (!cursor.isNull(cursor.getColumnIndex("port"))) {
								port = cursor.getInt(cursor.getColumnIndex("port"));
							}
							if (!TextUtils.isEmpty(proxy)) {
								address = new InetSocketAddress(proxy, port);
							}
							// Stops at the first current row even when it has no proxy, leaving
							// address null.
							break;
						}
					}
				}
			} catch (Exception cause) {
				log.error(cause.getMessage(), cause);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return address;
	}

	/**
	 * Matches the active mobile APN name against a fixed table, ignoring case; the direct-internet
	 * names map to port 9999, which getProxyAddress turns into a direct connection, and unknown or
	 * missing names return null so the provider lookup runs. Addresses are created unresolved, so
	 * no DNS lookup happens here.
	 */
	private static InetSocketAddress getApnProxy(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String apn = info.getExtraInfo();
			if ("cmnet".equalsIgnoreCase(apn) || "3gnet".equalsIgnoreCase(apn) || "uninet".equalsIgnoreCase(apn)
					|| "ctnet".equalsIgnoreCase(apn)) {
				return InetSocketAddress.createUnresolved("127.0.0.1", 9999);
			} else if ("3gwap".equalsIgnoreCase(apn)) {
				return InetSocketAddress.createUnresolved("10.0.0.172", 80);
			} else if ("cmwap".equalsIgnoreCase(apn)) {
				return InetSocketAddress.createUnresolved("10.0.0.172", 80);
			} else if ("uniwap".equalsIgnoreCase(apn)) {
				return InetSocketAddress.createUnresolved("10.0.0.172", 80);
			} else if ("ctwap".equalsIgnoreCase(apn)) {
				return InetSocketAddress.createUnresolved("10.0.0.200", 80);
			}
		}
		return null;
	}

	private static boolean isMobileNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
