/*
 * Loading and retry panel used by NewsActivity. showLoading shows the progress bar and hides the
 * retry button, and showRetry does the opposite. Both are skipped when no view exists, because
 * onDestroyView clears the widgets. host is set on attach and cleared on detach, and
 * RetryClickListener uses it to show loading again and call the activity's initGestureDetector.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.bravirel.commons.util.Logger;
import com.bravirel.creditmanager.NewsActivity;
import com.bravirel.creditmanager.R;

public class NewsLoadingFragment extends Fragment {

	/**
	 * Package-visible so RetryClickListener can reach the activity. It is null while the fragment
	 * is detached.
	 */
	NewsActivity host;
	private ProgressBar progressBar;
	private Button retryButton;
	private Logger log = Logger.getInstance(getClass());
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		View view = inflater.inflate(R.layout.cm_ui_view_loading_news, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.cm_ui_loading_progress);
		retryButton = (Button) view.findViewById(R.id.cm_ui_retry_button);
		retryButton.setOnClickListener(new RetryClickListener(this));
		return view;
	}
	
	
	public void showLoading() {
		// Only progressBar is checked, because both widgets are assigned in onCreateView and
		// cleared in onDestroyView together.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to any activity other than NewsActivity throws ClassCastException here.
		host = (NewsActivity) activity;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void showRetry() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		host = null;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		progressBar  = null;
		retryButton  = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		log.debug("onResume");
	}

}
