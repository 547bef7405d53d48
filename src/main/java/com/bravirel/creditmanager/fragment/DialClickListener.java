/*
 * Opens the dialer prefilled with the bank record's repayment number, or shows a short toast when
 * no app handles the dial intent.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.bravirel.commons.util.AppHelper;

class DialClickListener implements View.OnClickListener {

	CardDetailFragment owner;
	DialClickListener(CardDetailFragment owner) {
		this.owner = owner;
	}

	/**
	 * This listener is installed only when the bank has a repayment phone number, which it dials.
	 */
	@Override
	public void onClick(View view) {
		FragmentActivity act = owner.getAttachedActivity();
		if (act == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// bankInfo is read at click time, so the number reflects the latest bindCard.
		intent.setData(Uri.parse("tel:" + owner.bankInfo.getRepayTel()));
		// Checking first avoids the ActivityNotFoundException that startActivity throws for an
		// unhandled intent.
		if (AppHelper.isIntentResolvable(act, intent)) {
			owner.startActivity(intent);
		} else {
			Toast.makeText(act,
					"\u60a8\u7684\u8bbe\u5907\u4e0d\u80fd\u54cd\u5e94\u6b64\u8bf7\u6c42", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
