/*
 * Watches date entry in AnnualFeeReminderFragment and moves focus onward once the day and month
 * fields hold digits forming a valid date; beforeTextChanged records whether the edit removed
 * characters so afterTextChanged skips deletions.
 */
package com.bravirel.creditmanager.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.UiUtils;

class DigitsTextWatcher implements TextWatcher {

	// true while characters are being removed
	private boolean deleting;
	final AnnualFeeReminderFragment owner;

	DigitsTextWatcher(AnnualFeeReminderFragment owner) {
		super();
		this.owner = owner;
		deleting = false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!deleting && owner.isAdded()
				&& owner.monthInput != null) {

			String dayStr = UiUtils.getText(owner.dayInput);
			String monthStr = UiUtils
					.getText(owner.monthInput);
			boolean dayok = !TextUtils.isEmpty(dayStr)
					&& TextUtils.isDigitsOnly(dayStr);
			boolean monthok = !TextUtils.isEmpty(monthStr)
					&& TextUtils.isDigitsOnly(monthStr);

			if (dayok && monthok) {
				try {
					int month = Integer.valueOf(monthStr);
					int day = Integer.valueOf(dayStr);
					// Only a day of two or more characters counts, so "3" waits for another digit
					// while "03" moves focus, provided isValidDate accepts the month and day.
					if ((day >= 10 || dayStr.length() >= 2)
							&& FormatUtils.isValidDate(2013, month, day)) {
						UiUtils.requestNextFocus(owner.dayInput);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// count greater than after means this edit removes more characters than it inserts.
		deleting = count > after;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
