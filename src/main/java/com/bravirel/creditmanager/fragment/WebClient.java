/*
 * Web view client for WebViewFragment that ties the progress bar to page starts and finishes,
 * refuses pages with SSL errors, and sends market links to another app.
 */
package com.bravirel.creditmanager.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebClient extends WebViewClient {

	final WebViewFragment fragment;
	long timestamp = 0;

	WebClient(WebViewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
			String host, String realm) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// cancel() stops the load on any certificate error instead of proceeding.
		handler.cancel();
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		super.onScaleChanged(view, oldScale, newScale);
		fragment.logger.debug("oldScale:" + oldScale + " newScale:" + newScale);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		fragment.logger.debug("url goes to: " + url);
		if (url.matches("^market://(.)*")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			try {
				fragment.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				fragment.logger.debug("no activity for: " + url);
			}
			// Returns true even when no app handles it, so the WebView never loads a market link
			// itself.
			return true;
		}
		// false lets the WebView load every other URL itself.
		return false;
	}

}
