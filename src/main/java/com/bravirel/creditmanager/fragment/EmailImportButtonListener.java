/*
 * Starts an import for one email rule when its row button is pressed, then disables the button and
 * spins it until a later state update re-enables it.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;
import android.widget.Button;

import com.bravirel.commons.bill.SmsRule;

class EmailImportButtonListener implements View.OnClickListener {
	final EmailImportFragment fragment;
	final SmsRule email;
	final Button button;
	
	EmailImportButtonListener(EmailImportFragment fragment, SmsRule email, Button button) {
		this.fragment = fragment;
		this.email = email;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// The rule is marked before loading so that any redraw through createEmailView keeps the
		// spinner.
		email.setMatched(true);
		button.clearAnimation();
		button.setEnabled(false);
		button.startAnimation(fragment.rotateAnimation);
		this.fragment.emailService.startLoad(email.getSender(), email.getPattern(), false);
	}

}
