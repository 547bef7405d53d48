/*
 * Pages PromotionInfo entries as NewsDetailFragment pages plus one trailing NewsLoadingFragment
 * slot until isAllLoaded. Loading continues until seven entries exist or the last entry's
 * getPreviousDate is not positive. getItemPosition answers POSITION_NONE for loading fragments, so
 * after entries are appended and notifyDataSetChanged is called, the pager replaces that slot
 * while detail pages stay in place.
 */
package com.bravirel.creditmanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravirel.commons.bill.PromotionInfo;
import com.bravirel.commons.util.Logger;
import com.bravirel.creditmanager.fragment.NewsDetailFragment;
import com.bravirel.creditmanager.fragment.NewsLoadingFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemPagerAdapter extends FragmentStatePagerAdapter {
    private Logger logger = Logger.getInstance(ItemPagerAdapter.class);

    private List items = new ArrayList();

    public ItemPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        if ((object instanceof NewsLoadingFragment)) {
            logger.debug("loading fragment!");
            return POSITION_NONE;
        }

        logger.debug("POSITION_UNCHANGED");
        return POSITION_UNCHANGED;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the extra slot at index items.size() reaches this branch.
        if (position >= items.size()) {
            return new NewsLoadingFragment();
        } else {
            PromotionInfo page = (PromotionInfo) items.get(position);
            return NewsDetailFragment.newInstance(page.getId());
        }
    }

    public void addPage(PromotionInfo page) {
        items.add(page);
    }

    public void addAll(Collection pager) {
        items.addAll(pager);
    }

    @Override
    public int getCount() {
        // When isAllLoaded() is false one slot beyond the items is counted; e.g. 3 items whose
        // last end time is 5 gives 4 pages.
        return isAllLoaded() ? items.size() : items.size() + 1;
    }

    public boolean isAllLoaded() {
        // Seven entries end paging, whatever the last entry holds.
        if (items.size() >= 7) {
            return true;
        }

        PromotionInfo last = getLastPage();

        // An empty list is not loaded, so the pager shows one loading page.
        if (last == null) {
            return false;
        } else if (last.getPreviousDate() > 0) {
            return false;
        }
        return true;
    }

    public PromotionInfo getLastPage() {
        return items.isEmpty() ? null : (PromotionInfo) items.get(items.size() - 1);
    }
}
