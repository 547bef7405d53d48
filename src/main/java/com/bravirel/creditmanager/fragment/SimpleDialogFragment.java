package com.bravirel.creditmanager.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.bravirel.commons.util.DialogHelper;

/**
 * The mailbox operation menu (删除/编辑/立即导入): the chosen item goes to the host as the action.
 */
public class SimpleDialogFragment extends BaseDialogFragment {

    @Override
    public int getDialogType() {
        return 7;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return DialogHelper.createOperationDialog(getContext(),
                createDismissListener());
    }
}
