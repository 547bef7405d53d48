/*
 * Runs on the UI thread after a rule's load ends in error or success. It refreshes page 2 and
 * patches the row through updateEmailItem. The response error is shown only when that row was
 * updated and the status is an error. When the fragment is detached, it logs a warning instead.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;

import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.bill.GroupNode;
import com.bravirel.commons.util.AppHelper;

class VerifiedEmailRunnable implements Runnable {
	final EmailImportFragment fragment;
	final String token;
	final GroupNode status;
	final Activity activity;
	final GroupItem result;
	
	VerifiedEmailRunnable(EmailImportFragment fragment, String token,
			GroupNode status, Activity activity, GroupItem result) {
		this.fragment = fragment;
		this.token = token;
		this.status = status;
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		fragment.refreshPage(2);
		if (fragment.isAdded()) {
			if (fragment.updateEmailItem(token, false)) {
				if (status.isError()) {
					AppHelper.showResponseError(activity, result);
				}
			}
		} else {
			fragment.logger.warn("cannot find email");
		}
		
	}

}
