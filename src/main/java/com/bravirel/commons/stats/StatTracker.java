package com.bravirel.commons.stats;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 统计入口: stores events and uploads them in the background, on app open or once enough are stored.
 */
public class StatTracker {
	private static StatTracker instance;

	/**
	 * A save that brings the stored events to this count starts an upload.
	 */
	private static final int UPLOAD_THRESHOLD = 20;

	final Context context;
	final EventStore store;
	private EventListener listener;
	private String uuid;
	private UploadTask uploadTask;
	/**
	 * Page name to the time its entrance was tracked.
	 */
	private final Map pageStarts = new HashMap();

	private StatTracker(Context context) {
		this.context = context;
		this.store = new EventStore(context);
	}

	/**
	 * One tracker per application context; safe to call from any thread.
	 */
	public static synchronized StatTracker getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new StatTracker(appContext);
		}
		return instance;
	}

	/** 调试模式下打印统计日志 */
	public static void setDebug(boolean debug) {
		Logger.enabled = debug;
	}

	public synchronized String getUuid() {
		if (uuid == null) {
			uuid = DeviceInfo.getUuid(context);
		}
		return uuid;
	}

	/**
	 * Records a crash event for every uncaught exception, then hands it to the previous handler.
	 */
	public void installCrashHandler() {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this,
				Thread.getDefaultUncaughtExceptionHandler()));
	}

	/**
	 * The listener gets the type 1 and 2 events before each upload.
	 */
	public void setListener(EventListener listener) {
		this.listener = listener;
	}

	public void trackAppOpen() {
		track(new StatEvent("APP_OPEN"));
		upload();
	}

	public void trackPageEntrance(String page) {
		synchronized (pageStarts) {
			pageStarts.put(page, System.currentTimeMillis());
		}
	}

	/**
	 * Records the page with the milliseconds since its entrance, when one was tracked.
	 */
	public void trackPageExit(String page) {
		Long start;
		synchronized (pageStarts) {
			start = (Long) pageStarts.remove(page);
		}
		StatEvent event = new StatEvent("PAGE_VIEW");
		event.putString("page", page);
		if (start != null) {
			event.putLong("duration", System.currentTimeMillis() - start);
		}
		track(event);
	}

	void track(StatEvent event) {
		if (store.save(event) && store.count2() >= UPLOAD_THRESHOLD) {
			upload();
		}
	}

	/**
	 * Starts an upload unless one is still running.
	 */
	synchronized void upload() {
		if (!DeviceInfo.isTaskRunning(uploadTask)) {
			uploadTask = new UploadTask(this);
			uploadTask.execute();
		}
	}

	/**
	 * Runs on the upload thread: hands card events to the listener, sends all stored events and
	 * deletes them once the server accepts them.
	 */
	void uploadEvents() {
		try {
			List events = store.listEvents();
			if (events == null) {
				return;
			}
			if (listener != null) {
				List cardEvents = new ArrayList();
				for (Iterator iterator = events.iterator(); iterator.hasNext();) {
					StatEvent event = (StatEvent) iterator.next();
					if (event.type == 1 || event.type == 2) {
						cardEvents.add(event);
					}
				}
				try {
					listener.flushEvents(context, cardEvents);
				} catch (Exception e) {
					Logger.logException(e);
				}
			}

			HttpSession session = DeviceInfo.newRequestQueue(context);
			ResultHolder holder = (ResultHolder) session.enqueue(new UploadRequest(
					getDeviceFields(), events));
			session.send();
			if (Boolean.TRUE.equals(holder.value)) {
				store.delete(events);
				Logger.logDebug("uploaded " + events.size() + " events");
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/** 每次上传都带的设备和应用信息 */
	private Map getDeviceFields() {
		Map fields = new HashMap();
		fields.put("uuid", getUuid());
		fields.put("channel", DeviceInfo.getChannel(context));
		fields.put("sdk_int", DeviceInfo.getSdkInt());
		fields.put("manufacturer", DeviceInfo.getManufacturer());
		fields.put("screen_size", DeviceInfo.getScreenSize(context));
		fields.put("version_name", DeviceInfo.getVersionName(context));
		fields.put("version_code", DeviceInfo.getVersionCode(context));
		return fields;
	}
}
