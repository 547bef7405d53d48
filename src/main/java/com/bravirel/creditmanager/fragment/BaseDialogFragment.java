/*
 * Base for dialog fragments that report to a host activity through DialogActionCallback. The
 * callback is taken on attach when the activity implements it and cleared on detach, and it hears
 * of each dismissal with the subclass's dialog type. The two factory methods build click listeners
 * that read this same callback.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.widget.BaseAdapter;

import com.bravirel.commons.util.Logger;

public abstract class BaseDialogFragment extends DialogFragment {

	protected Logger logger = Logger.getInstance(getClass());
	protected DialogActionCallback listener;
	
	/**
	 * Passed as the type argument of every callback call.
	 */
	public abstract int getDialogType();
	
	protected DialogInterface.OnClickListener createDismissListener() {
		return new ConfirmClickListener(this);
	}
	
	protected DialogInterface.OnClickListener createAdapterListener(BaseAdapter adapter) {
		return new AdapterClickListener(this, adapter);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof DialogActionCallback) {
			listener = (DialogActionCallback) activity;
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (listener != null) {
			listener.onDialogDismissed(getDialogType());
		}
	}
}
