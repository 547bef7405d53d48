/*
 * Base fragment that hosts one WebView and loads the subclass's getUrl into it. createContentView
 * finds the WebView and progress bar, and onActivityCreated, which comes later in the lifecycle,
 * attaches the chrome, page and download clients before loading. ProgressChromeClient and
 * WebClient read progressBar directly, so it must be set before any page loads.
 */
package com.bravirel.creditmanager.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bravirel.creditmanager.R;

abstract class WebViewFragment extends MenuBaseFragment {

	private WebView webView;
	/**
	 * Package-private so the client classes can show and hide it.
	 */
	ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new WebClient(this));
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setInitialScale(100);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);

		// Runs after the defaults, so a subclass override wins over them.
		configureSettings(webSettings);
		// CookieSyncManager.getInstance() needs createInstance to have run first.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Override this to apply further settings.
	 */
	protected void configureSettings(WebSettings s) {
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_webview, container, false);
		webView = (WebView) view.findViewById(R.id.webview);
		progressBar = (ProgressBar) view.findViewById(R.id.webview_progress);
		progressBar.setOnClickListener(new ProgressHideClickListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initWebView();
		logger.debug("loadUrl:" + getUrl());
		webView.loadUrl(getUrl());
	}

	/**
	 * Returns true when a history step was taken and false when there is no back history, so the
	 * caller can handle back itself.
	 */
	public boolean goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return false;
		}
	}

	protected abstract String getUrl();

}
