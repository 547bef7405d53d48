/*
 * Runs on the UI thread when a rule needs verification: it stores the image and token on the
 * fragment, opens dialog 9 and stops the row spinner. It is skipped when the fragment is detached.
 */
package com.bravirel.creditmanager.fragment;

import com.bravirel.commons.bill.GroupItem;

class NeedVerifyRunnable implements Runnable {
	final EmailImportFragment fragment;
	final GroupItem result;
	final String token;
	
	NeedVerifyRunnable(EmailImportFragment fragment, GroupItem result, String token) {
		this.fragment = fragment;
		this.result = result;
		this.token = token;
	}

	@Override
	public void run() {

		if (fragment.isAdded()) {
			fragment.qrCode = result.getVerifyImage();
			fragment.currentToken = token;
			fragment.showDialogSafe(9);
			// currentToken is set just above, so this patches the row for this token.
			fragment.updateEmailItem(fragment.currentToken, false);
		}
	}

}
