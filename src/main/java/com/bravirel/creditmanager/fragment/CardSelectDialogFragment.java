package com.bravirel.creditmanager.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.bravirel.commons.util.DialogHelper;
import com.bravirel.creditmanager.adapter.LoanItemAdapter;

import java.io.Serializable;
import java.util.List;

public class CardSelectDialogFragment extends BaseDialogFragment {

	private LoanItemAdapter adapter;
	
	/**
	 * The list must be Serializable at run time, or the cast throws ClassCastException. The key
	 * must match the one read back in onCreate().
	 */
	public static CardSelectDialogFragment newInstance(List cards) {
		Bundle args = new Bundle();
		args.putSerializable("CardSelectDialogFragment_cards", (Serializable) cards);
		CardSelectDialogFragment fragment = new CardSelectDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public int getDialogType() {
		return 12;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	adapter = new LoanItemAdapter(this);
    	Bundle args = getArguments();
    	// Missing arguments or a missing list leave the adapter empty.
    	if (args != null) {
    		List cards = (List) args.getSerializable("CardSelectDialogFragment_cards");
    		if (cards != null) {
    			adapter.addAll(cards);
    		}
    	}
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	 // Uses the adapter built in onCreate(), so that adapter must exist before this runs.
    	 return  DialogHelper.createAdapterDialog(getActivity(), adapter, 
    			 createAdapterListener(adapter)
    			 );
    }
}
