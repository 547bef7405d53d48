/*
 * Callable that downloads a request's URI over HTTP and stores it through the manager's storage
 * with progress reporting, using the manager itself as the progress Observable and the response
 * Content-Length as the total. On success it notifies the URI string. On any exception it notifies
 * IdNamePair(-1, uri), which ImageManagerObserver reads as a failure. forceStore is passed on to
 * store, where it turns progress reporting off.
 */
package com.bravirel.commons.cache;

import com.bravirel.commons.bill.IdNamePair;
import com.bravirel.commons.util.ImageLoader;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.Callable;

class ProgressDownloadTask implements Callable {

    final CacheRequest request;

    final TaskManager manager;

    final boolean forceStore;

    ProgressDownloadTask(TaskManager manager, CacheRequest req, boolean miniCacheSize) {
        this.manager = manager;
        this.request = req;
        forceStore = miniCacheSize;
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
            connection.setReadTimeout(20 * 1000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            // getContentLength returns -1 when the length is unknown, and in that case store sends
            // no progress.
            manager.listener.store(request, connection.getInputStream(), manager,
                    connection.getContentLength(), forceStore);
            // Removed from pendingTasks before observers run, so an observer that resubmits the
            // same request finds it no longer pending.
            manager.pendingTasks.remove(request);
            manager.notifyObservers(request.uri.toString());
        } catch (Exception e) {
            // Same ordering on failure, so a retry from ImageManagerObserver is submitted after
            // the old entry is gone.
            manager.pendingTasks.remove(request);
            manager.notifyObservers(new IdNamePair(-1, request.uri.toString()));
            manager.logger.error(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return request;
    }

    @Override
    public Object call() {
        return download();
    }

}
