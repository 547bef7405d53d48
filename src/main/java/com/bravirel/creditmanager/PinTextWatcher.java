/*
 * Copies the typed PIN into VerifyActivity's digit views, one character per view, and calls
 * initGestureDetector once four or more characters are present. All of the work happens in
 * afterTextChanged.
 */
package com.bravirel.creditmanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class PinTextWatcher implements TextWatcher {
    final VerifyActivity activity;

    PinTextWatcher(final VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable is treated as empty text, which blanks every digit view.
        String pin = s == null ? null : s.toString();

        // refresh the pin display
        for (int i = 0; i < activity.digitViews.size(); i++) {
            TextView view = (TextView) activity.digitViews.get(i);
            // Views past the PIN's length are blanked, so deleting a character clears its view:
            // "12" fills views 0 and 1 and empties the rest.
            if (pin != null && i < pin.length()) {
                view.setText(Character.toString(pin.charAt(i)));
            } else {
                view.setText("");
            }
        }

        // This runs on every change while the length is at least 4, so a fifth character triggers
        // the call again.
        if (pin != null && pin.length() >= 4) {
            activity.initGestureDetector();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing here. use afterTextChanged instead
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing here. use afterTextChanged instead
    }
}
