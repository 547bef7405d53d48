package com.bravirel.creditmanager.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.bravirel.creditmanager.adapter.BankListAdapter;
import com.bravirel.commons.util.DialogHelper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Lets the user pick one of the banks passed in the arguments.
 */
public class BankSelectionDialogFragment extends BaseDialogFragment {

	public static BankSelectionDialogFragment newInstance(
			Collection banks) {
		final Bundle args = new Bundle();
		// This copies into an ArrayList, which is Serializable, whatever collection was passed. A
		// null collection throws here.
		args.putSerializable("BankSelectionDialogFragment_banks",
				new ArrayList<>(banks));
		final BankSelectionDialogFragment fr = new BankSelectionDialogFragment();
		fr.setArguments(args);
		return fr;
	}

	private BankListAdapter bankAdapter;

	@Override
	public int getDialogType() {
		return 13;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is always created, even with no banks, because onCreateDialog() passes it to the dialog
		// builder.
		bankAdapter = new BankListAdapter(this);
		final Bundle args = getArguments();
		if (args != null) {
			Collection banks = (Collection) args
					.getSerializable("BankSelectionDialogFragment_banks");
			if (banks != null) {
				bankAdapter.addAll(banks);
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return DialogHelper.createAdapterDialog(getActivity(), bankAdapter,
				createAdapterListener(bankAdapter));
	}

}
