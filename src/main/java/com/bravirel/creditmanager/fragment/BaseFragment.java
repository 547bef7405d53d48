/*
 * Base for full-screen fragments that wrap their content in a ContentLayout bar. onCreate creates
 * the bar, the final onCreateView wraps createContentView's result in it, and onActivityCreated
 * shows it, so requireActionBar works from createContentView on. It also adds slide transitions
 * when starting activities and sends the home item to back navigation. It shows and removes
 * dialogs through the host, forwards refresh messages to an IntFilter host, and tracks page
 * entrance and exit under getPageTitle.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.commons.module.ContentLayout;
import com.bravirel.commons.stats.StatTracker;
import com.bravirel.commons.util.IntFilter;
import com.bravirel.commons.util.Logger;
import com.bravirel.creditmanager.BaseFragmentActivity;
import com.bravirel.creditmanager.R;

abstract class BaseFragment extends Fragment {
	
	protected Logger logger = Logger.getInstance(this.getClass());
	private ContentLayout actionBar;
    private IntFilter refreshable;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    
    /**
     * Throws if called before onCreate has created the bar; each call also makes the bar visible.
     */
    public ContentLayout requireActionBar() {
		if (actionBar == null) {
			throw new IllegalStateException("ActionBar is not ready! Did you call getSupportActionBar() some where before onCreate()?");
		} else {
			actionBar.setVisible(true);
		}
		return actionBar;
	}
	
	protected FragmentActivity getAttachedActivity() {
		FragmentActivity activity = this.getActivity();
		return (activity == null ||
				activity.isFinishing() ||
				!isAdded()) ? null : activity;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = createContentView(inflater, container, savedInstanceState);
		// A null view is replaced by an empty View so the wrapping still succeeds and the error is
		// only logged.
		if (content == null) {
			logger.error("onCreateOriginalView returns null");
			content = new View(this.getActivity());
		}
		return actionBar.wrap(content);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof IntFilter) {
			refreshable = (IntFilter) activity;
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		int enterAnim = R.anim.slide_right_in;
		int exitAnim = R.anim.slide_left_out;
		
		// The transition is overridden after the start call, and only while an activity is
		// attached.
		super.startActivity(intent);
		FragmentActivity activity = getAttachedActivity();
		if (activity != null) {
			activity.overridePendingTransition(enterAnim, exitAnim);
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		int enterAnim = R.anim.slide_right_in;
		int exitAnim = R.anim.slide_left_out;

		super.startActivityForResult(intent, requestCode);
		FragmentActivity activity = getAttachedActivity();
		if (activity != null) {
			activity.overridePendingTransition(enterAnim, exitAnim);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		actionBar = ContentLayout.create(this, false);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume;
		
		switch (item.getItemId()) {
		case R.id.item_home: {
			FragmentActivity activity = getAttachedActivity();
			if (activity != null) {
				activity.onBackPressed();
				consume = true;
				break;
			}
			// without an attached activity the item is handled by default
		}
		default:
			consume = super.onOptionsItemSelected(item);
			break;
		}
		
		return consume;
	}
	
	protected String getPageTitle() {
		return null;
	}

	public void removeDialogSafe(int id) {
		Activity activity = getAttachedActivity();
		
		// A BaseFragmentActivity manages the dialog as a fragment, and other activities use the
		// platform's managed dialogs. With no attached activity the call does nothing.
		if(activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity)activity).dismissDialogFragment(id);
		} else if (activity != null) {
			activity.removeDialog(id);
		}
	}

	public void showDialogSafe(int id) {
		FragmentActivity activity = getAttachedActivity();
		
		if(activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity)activity).showDialogFragment(id);
		} else if (activity != null) {
			activity.showDialog(id);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
        refreshable = null;
	}
	
	/**
	 * The message id is passed unchanged to the host's accepts; without an IntFilter host it is
	 * only logged.
	 */
	public void refreshPage(int messageId) {
		if (refreshable != null) {
			refreshable.accepts(messageId);
		} else {
			logger.warn("activity inside is not an instance of Refreshable");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		actionBar.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Entrance and exit are tracked in pairs only for subclasses that return a non-empty
		// title. The base returns null, so it tracks nothing.
		if (!TextUtils.isEmpty(this.getPageTitle())) {
			StatTracker.getInstance(getActivity()).trackPageEntrance(this.getPageTitle());
		}
	}
	
	@Override
	public void onPause() {
		if (!TextUtils.isEmpty(this.getPageTitle())) {
			StatTracker.getInstance(getActivity()).trackPageExit(this.getPageTitle());
		}
		super.onPause();
	}
}
