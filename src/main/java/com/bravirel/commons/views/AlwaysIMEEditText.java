package com.bravirel.commons.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bravirel.commons.util.Logger;

public class AlwaysIMEEditText extends EditText {

	private Logger log = Logger.getInstance(this.getClass());

	private Activity activity;

	public AlwaysIMEEditText(Context context) {
		super(context);
	}

	public AlwaysIMEEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysIMEEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Activity whose onBackPressed handles the back key before the IME
	 * 
	 * @param activity
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onEditorAction(int actionCode) {
		switch (actionCode) {

		// DONE is swallowed, so the default done handling never runs. All other actions go to
		// super.
		case EditorInfo.IME_ACTION_DONE:
			// mapped event that shouldn't be triggered
			break;

		default:
			super.onEditorAction(actionCode);
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Without an activity, keys get the normal pre-IME handling.
		if (activity == null) {
			return super.onKeyPreIme(keyCode, event);
		}

		switch (keyCode) {
		// The back key is consumed before the IME sees it, so it reaches the activity instead of
		// only closing the keyboard.
		case KeyEvent.KEYCODE_BACK:
			// forward back key to the activity once, on key up
			if (event.getAction() == KeyEvent.ACTION_UP) {
				activity.onBackPressed();
			}
			return true;
		}

		// Other keys are not consumed and continue through normal dispatch.
		return false;
	}

}
