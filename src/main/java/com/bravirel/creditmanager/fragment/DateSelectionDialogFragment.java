/*
 * Offers a day-of-month picker. newInstance clamps start and end into 1..31 and stores them with
 * the cycle flag in the arguments, and onCreate fills a DayOfMonthAdapter from them. A plain range
 * lists start through end, while cycle mode lists the days at the two ends of the month instead.
 * The choice is reported through the listener that createAdapterListener builds.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.bravirel.commons.util.DialogHelper;
import com.bravirel.creditmanager.adapter.DayOfMonthAdapter;

public class DateSelectionDialogFragment extends BaseDialogFragment {

    private DayOfMonthAdapter dayAdapter;

    /**
     * Bounds value to [lower, upper]: clamp(0, 1, 31) is 1 and clamp(40, 1, 31) is 31.
     */
    private static int clamp(int value, int lower, int upper) {
        return Math.min(upper, Math.max(value, lower));
    }

    public static DateSelectionDialogFragment newInstance(int start, int end,
                                                          boolean cycle) {
        Bundle args = new Bundle();
        args.putInt("DateSelectionDialogFragment_DateSelectionDialogFragment_Start",
                clamp(start, 1, 31));
        args.putInt("DateSelectionDialogFragment_DateSelectionDialogFragment_End",
                clamp(end, 1, 31));
        args.putBoolean("DateSelectionDialogFragment_DateSelectionDialogFragment_Open", cycle);
        DateSelectionDialogFragment result = new DateSelectionDialogFragment();
        result.setArguments(args);

        return result;
    }

    @Override
    public int getDialogType() {

        return 16;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Defaults used when the fragment has no arguments: the whole month, not cyclic.
        int start = 1;
        int end = 31;
        boolean cycle = false;

        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            start = args.getInt("DateSelectionDialogFragment_DateSelectionDialogFragment_Start", 1);
            end = args.getInt("DateSelectionDialogFragment_DateSelectionDialogFragment_End", 31);
            cycle = args.getBoolean("DateSelectionDialogFragment_DateSelectionDialogFragment_Open", false);
        }
        dayAdapter = new DayOfMonthAdapter(this);

        // Cycle mode lists 1 through start and then end through 31; start 5 and end 28 give 1–5
        // followed by 28–31.
        if (cycle) {
            int i;
            for (i = 1; i < start + 1; i++) {
                dayAdapter.add(i);
            }
            for (i = end; i < 32; i++) {
                dayAdapter.add(i);
            }
        } else {
            // Plain mode lists start through end inclusive, and lists nothing when start is
            // greater than end.
            int i;
            for (i = start; i < end + 1; i++) {
                dayAdapter.add(i);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return DialogHelper.createAdapterDialog(getContext(), dayAdapter,
                createAdapterListener(dayAdapter));
    }
}
