/*
 * Supplies WebViewFragment with a fixed page address and a fixed page title.
 */
package com.bravirel.creditmanager.fragment;

public class AlipayWebFragment extends WebViewFragment {

	@Override
	protected String getUrl() {
		return "https://mapp.alipay.com/ccr/main.htm";
	}

	@Override
	protected String getPageTitle() {
		return "alipay webview";
	}
}
