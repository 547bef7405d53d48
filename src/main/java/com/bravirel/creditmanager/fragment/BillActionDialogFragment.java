package com.bravirel.creditmanager.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.bravirel.commons.util.DialogHelper;

/**
 * The actions on one bill of the card screen (dialog 22): its one item, "修改账单金额", goes to the
 * host as action 0.
 */
public class BillActionDialogFragment extends BaseDialogFragment {

    @Override
    public int getDialogType() {
        return 22;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return DialogHelper.createAmountEditDialog(getActivity(), createDismissListener());
    }
}
