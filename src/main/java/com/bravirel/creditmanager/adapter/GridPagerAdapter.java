/*
 * Pages CreditCards three per page, each page a CardPagerFragment over a sublist. findPageIndex
 * records the page and slot of a card id. getItem hands that slot only to the recorded page and
 * gives every other page slot 0, so findPageIndex must run before the pages are built.
 */
package com.bravirel.creditmanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.creditmanager.fragment.CardPagerFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GridPagerAdapter extends FragmentPagerAdapter {
    private List items = new ArrayList();
    private int positionInPage = 0;
    private int currentPage = 0;

    public GridPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public int findPageIndex(String cardId) {
        int index = 0;
        for (CreditCard candidate : (List<CreditCard>) items) {
            if (candidate.getCardId().equals(cardId)) {
                // For example, index 7 gives page 2, slot 1.
                positionInPage = index % 3;
                currentPage = index / 3;
                return currentPage;
            } else {
                ++index;
            }
        }
        // An unknown id returns page 0 and keeps the previously recorded page and slot.
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        int n = Math.min((position + 1) * 3, items.size());
        List subList = items.subList(position * 3, n);

        return CardPagerFragment.newInstance(subList, position, position != currentPage ? 0 : positionInPage);
    }

    public void addAll(Collection cards) {
        items.addAll(cards);
    }

    @Override
    public int getCount() {
        // Ceiling of size / 3: 7 cards give 1 + 6 / 3 = 3 pages.
        return items.size() == 0 ? 0 : 1 + (items.size() - 1) / 3;
    }
}
