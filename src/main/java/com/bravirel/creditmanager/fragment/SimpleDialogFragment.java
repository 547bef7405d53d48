package com.bravirel.creditmanager.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.bravirel.commons.util.DialogUtils;

/**
 * A plain dialog whose only action dismisses it.
 */
public class SimpleDialogFragment extends BaseDialogFragment {

    @Override
    public int getDialogType() {
        return 7;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return DialogUtils.buildSimpleDialog(getContext(),
                createDismissListener());
    }
}
