/*
 * Form dialog of type 6 with two options from the dialog_rank_us layout, titled in code and with
 * the footer hidden. The first option runs onConfirmClicked, which opens the app's market page
 * before the base handling, then dismisses; the second runs onCancelClicked and then dismisses.
 * The content is neither resized nor padded.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.commons.util.AppHelper;
import com.bravirel.creditmanager.R;

public class EvaluateMethodFragment extends BaseFormFragment
{

    @Override
    public int getDialogType()
    {
        return 6;
    }

    @Override
    protected boolean shouldAdjustResize()
    {
        return false;
    }

    @Override
    protected boolean shouldPadContent()
    {
        return false;
    }

    /**
     * The first option rates the app: its page in the market opens.
     */
    @Override
    protected boolean onConfirmClicked(View view, Object... extras)
    {
        AppHelper.openMarket(getActivity());
        // The base result is returned unchanged once the market has been opened.
        return super.onConfirmClicked(view, extras);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        View layout = inflater.inflate(R.layout.dialog_rank_us, container, false);
        View firstOption = layout.findViewById(R.id.ok);
        View secondOption = layout.findViewById(R.id.cancel);
        firstOption.setOnClickListener(new FirstOptionListener(this));
        secondOption.setOnClickListener(new SecondOptionListener(this));
        setTitle("选择评价方式");
        // Only the two options in the layout are offered; the form's footer is not shown.
        setFooterVisible(false);
        return layout;
    }

}
