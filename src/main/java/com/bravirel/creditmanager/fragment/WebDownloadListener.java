/*
 * Passes any download the page starts to an ACTION_VIEW intent on its URL, which the owning
 * fragment starts after logging the URL.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download started in the page to the browser.
 */
final class WebDownloadListener implements DownloadListener {

	final WebViewFragment fragment;

	WebDownloadListener(WebViewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		fragment.logger.debug("download: " + url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		fragment.startActivity(intent);
	}

}
