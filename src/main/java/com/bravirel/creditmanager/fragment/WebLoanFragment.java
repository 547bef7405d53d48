/*
 * Web page fragment whose url gets utm_source and utm_medium query parameters added in onCreate.
 * newInstance stores only a non-empty url and medium in the arguments, and onCreate falls back to
 * fixed defaults for missing ones. getUrl returns the finished url, so it is only complete after
 * onCreate.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.text.TextUtils;

public class WebLoanFragment extends WebViewFragment{
	private String url = null;
	private String utmMedium = null;
	
	public static WebLoanFragment newInstance(String url, String utmMedium) {
		WebLoanFragment fragment = new WebLoanFragment();
		Bundle args = new Bundle();
		if (!TextUtils.isEmpty(url)){
			args.putString("com.bravirel.LoanFragment.url", url);
		}
		if (!TextUtils.isEmpty(utmMedium)){
			args.putString("com.bravirel.LoanFragment.utmmedium", utmMedium);
		}
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected String getUrl() {
		return url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = this.getArguments();
		if (arg != null) {
			url = arg.getString("com.bravirel.LoanFragment.url");
			utmMedium = arg.getString("com.bravirel.LoanFragment.utmmedium");
		}
		// An empty url or medium, whether absent from the arguments or never stored, is replaced
		// by a default.
		if (TextUtils.isEmpty(url)){
			url = "http://m.lender.example/";
		}
		if (TextUtils.isEmpty(utmMedium)){
			utmMedium = "android-app";
		}
		
		StringBuilder sb =  new StringBuilder(url);
		
		// The separator depends on whether a query already exists. A url containing "?" gets "&",
		// others get "?". With the default medium, the url then ends in "utm_medium=android-app".
		if (url.contains("?")){
			sb.append("&");
		} else {
			sb.append("?");
		}
		
		sb.append("utm_source=kgj").append("&").append("utm_medium=").append(utmMedium);
		url = sb.toString();
		
		logger.debug("url:" + url);
	}
	
	@Override
	protected String getPageTitle() {
		return "lender webview";
	}

}
