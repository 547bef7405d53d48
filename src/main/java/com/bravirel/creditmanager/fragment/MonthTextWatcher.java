/*
 * Watches the month field of AnnualFeeReminderFragment and moves focus to the next field once the
 * typed month is complete. beforeTextChanged records whether the edit removes characters, and
 * afterTextChanged skips such edits so that erasing a digit never jumps focus.
 */
package com.bravirel.creditmanager.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bravirel.commons.util.UiUtils;

class MonthTextWatcher implements TextWatcher {
    final AnnualFeeReminderFragment owner;
    private boolean ignoreChange;

    MonthTextWatcher(AnnualFeeReminderFragment owner) {
        this.owner = owner;
        ignoreChange = false;
    }

    /**
     * Focus moves for a value from 2 to 12 of any length, or for a value of two or more characters
     * from 1 to 12. For example, "3" and "10" move focus at once, "01" moves, and "1" waits for a
     * second digit. Non-numeric text is ignored through the empty catch.
     */
    public void afterTextChanged(Editable s) {
        if (!ignoreChange) {
            if (owner.isAdded() && owner.monthInput != null) {
                boolean focus;
                String value = UiUtils.getText(owner.monthInput);
                focus = false;
                if (!TextUtils.isEmpty(value)) {
                    try {
                        int month = Integer.parseInt(value);
                        if (month >= 2 && month <= 12) {
                            focus = true;
                        } else if (value.length() >= 2 && month > 0 && month <= 12) {
                            focus = true;
                        }

                        if (focus) {
                            UiUtils.requestNextFocus(owner.monthInput);
                        }
                    } catch (Exception ex) {
                    }
                }

            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        // count > after means characters are being removed, as with a backspace.
        ignoreChange = count > after;
    }

    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }
}
