/*
 * Confirm dialog of type 15 whose Dialog comes from DialogHelper, wired to the dismiss listener
 * supplied by BaseDialogFragment.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.bravirel.commons.util.DialogHelper;

public class ConfirmDialogFragment extends BaseDialogFragment
{

    @Override
    public int getDialogType()
    {
        return 15;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return DialogHelper.createConfirmDialog(getActivity(), createDismissListener());
    }
}
