/*
 * List dialog offering a set of numbers as choices. newInstance stores the int array in arguments,
 * and onCreate turns each number, in order, into its decimal string. onCreateDialog builds the
 * list dialog from those strings, with the base class's dismiss listener.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.bravirel.commons.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class NumberSelectionDialogFragment extends BaseDialogFragment {
	public static NumberSelectionDialogFragment newInstance(int[] numbers) {
		Bundle bundle = new Bundle();
		// The int[] is stored as Serializable and cast back to int[] in onCreate().
		bundle.putSerializable("NumberSelectionDialogFragment_numbers", numbers);
		NumberSelectionDialogFragment fragment = new NumberSelectionDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public int getDialogType() {
		return 14;
	}

	
	/**
	 * Filled only in onCreate. It stays empty, giving an empty list, when the arguments or the
	 * array are missing. Duplicate numbers are kept as separate entries.
	 */
	private List  options = new ArrayList();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null){
			int[] numbers = (int[]) bundle.getSerializable("NumberSelectionDialogFragment_numbers");
			if(numbers != null){
				for(int number : numbers){
					options.add(Integer.toString(number));
				}
			}
		}
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context  = getActivity();
		return DialogHelper.createListDialog(context, options, createDismissListener());
	}
}
