/*
 * Serves the user guide as one UserGuideFragment per page, built from the same index in three
 * parallel arrays of title, description and image. The count comes from the title array, so all
 * three arrays must stay the same length.
 */
package com.bravirel.creditmanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.fragment.UserGuideFragment;

public class GuidePagerAdapter2 extends FragmentStatePagerAdapter {

    private static final int[] titleIds = new int[]{
            R.string.card_title, R.string.bill_title, R.string.mail_title, R.string.loan_title
    };
    private static final int[] descriptionIds = new int[]{
            R.string.card_desc, R.string.bill_desc, R.string.mail_desc, R.string.loan_desc
    };
    private static final int[] imageIds = new int[]{
            R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4
    };

    public GuidePagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The last argument is true only for the final page, position 3 of 4.
        return UserGuideFragment.newInstance(titleIds[position], descriptionIds[position],
                imageIds[position], position >= getCount() - 1);
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }
}
