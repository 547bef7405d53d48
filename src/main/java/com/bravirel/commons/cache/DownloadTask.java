/*
 * Callable that fetches a request's URI over HTTP, saves the body under the request key in the
 * task manager's storage, and then passes the URI string to the manager's observers. When
 * ImageLoader.getProxyAddress returns an address, the connection goes through that HTTP proxy.
 * Failures are only logged, and the request is always dropped from pendingTasks, whose removal
 * relies on CacheRequest's key-based equals and hashCode.
 */
package com.bravirel.commons.cache;

import com.bravirel.commons.util.ImageLoader;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.Callable;

class DownloadTask implements Callable {

	final CacheRequest request;

	final TaskManager manager;

	DownloadTask(TaskManager manager, CacheRequest req) {
		this.manager = manager;
		request = req;
	}

	public CacheRequest download() {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(request.uri.toString());
			InetSocketAddress addr = ImageLoader.getProxyAddress(manager.context);
			if (addr == null) {
				connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			} else {
				connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, addr));
			}
			// Twenty-second read timeout; this code sets no connect timeout.
			connection.setReadTimeout(20 * 1000);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			manager.listener.store(request.key, connection.getInputStream());
			manager.notifyObservers(request.uri.toString());
		} catch (Exception e) {
			// On this path no observer hears about the failure.
			manager.logger.error(e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			manager.pendingTasks.remove(request);
		}
		return request;
	}

	@Override
	public Object call() {
		return download();
	}

}
