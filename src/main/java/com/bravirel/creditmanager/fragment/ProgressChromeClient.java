/*
 * Chrome client for WebViewFragment that hides the fragment's progress bar once loading is far
 * enough along and asks the user before granting a page access to location. Each geolocation reply
 * passes false for retain, so the choice is not remembered.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

	final WebViewFragment fragment;

	ProgressChromeClient(WebViewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		final String requestOrigin = origin;
		final GeolocationPermissions.Callback requestCallback = callback;
		Activity activity = fragment.getAttachedActivity();
		// With no usable activity the dialog cannot be shown, so the request is denied straight
		// away.
		if (activity == null || activity.isFinishing()) {
			requestCallback.invoke(requestOrigin, false, false);
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage("是否允许 " + requestOrigin + " 获取您的位置信息？")
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestCallback.invoke(requestOrigin, true, false);
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestCallback.invoke(requestOrigin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Back press or cancel counts as a refusal, so the page still gets an
						// answer.
						requestCallback.invoke(requestOrigin, false, false);
					}
				})
				.show();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Hides the bar at 70 or more instead of waiting for 100; WebClient's onPageFinished hides
		// it as well.
		if (newProgress >= 70 && fragment.getAttachedActivity() != null) {
			fragment.progressBar.setVisibility(View.GONE);
		}
	}

}
