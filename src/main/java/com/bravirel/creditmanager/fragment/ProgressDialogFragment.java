/*
 * Indeterminate wait dialog whose cancelability comes from the fragment arguments. newInstance
 * stores the flag there, so it survives the fragment being recreated.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
	public static ProgressDialogFragment newInstance(boolean cancelable) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putBoolean("cancelable", cancelable);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		@SuppressWarnings("deprecation")
		ProgressDialog dlg = new WaitProgressDialog(this, getActivity());
		Bundle arg = this.getArguments();
		// Missing arguments leave the dialog not cancelable.
		boolean cancelable = false;
		if (arg != null) {
			cancelable = arg.getBoolean("cancelable", false);
		}
		dlg.setMessage("请稍候");
		dlg.setIndeterminate(true);
		dlg.setCancelable(cancelable);
		// The DialogFragment applies its own flag to its dialog later, so setting only the dialog
		// would be overridden.
		setCancelable(cancelable);
		dlg.setCanceledOnTouchOutside(cancelable);
		return dlg;
	}
}
