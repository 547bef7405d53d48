/*
 * Shows the bill menu as eight tab views taken from the select_bill layout, and highlights the one
 * tab whose view id matches the current selection. A click only forwards the clicked view's id to
 * the menu switcher through setIndex. Highlighting happens in createContentView, which uses the
 * switcher's getCount() value, and later in onEvent/onStateChanged for CHANGED results. tabViews
 * is shared by bindViews, selectTab and onDestroyView.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.commons.util.Listener;
import com.bravirel.commons.util.Marker;
import com.bravirel.creditmanager.ChangeCallback;
import com.bravirel.creditmanager.ChangeResult;
import com.bravirel.creditmanager.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillSelectorFragment extends MenuBaseFragment implements
        View.OnClickListener, Listener {

    /**
     * Filled by bindViews and emptied in onDestroyView(), so views from a discarded layout are not kept or
     * highlighted.
     */
    private List tabViews = new ArrayList();

    /**
     * Each id must exist in the inflated layout, because findViewById's result is used without a
     * null check. Tabs are added in the order shown, and selectTab relies on that list alone.
     */
    private void bindViews(View view) {
        View view2 = view.findViewById(R.id.credit_card_bill);
        view2.setOnClickListener(this);
        tabViews.add(view2);

        view2 = view.findViewById(R.id.all_credit_card_bill);
        view2.setOnClickListener(this);
        tabViews.add(view2);

        view2 = view.findViewById(R.id.modify_credit_debt);
        view2.setOnClickListener(this);
        tabViews.add(view2);

        view2 = view.findViewById(R.id.pay_back_records);
        view2.setOnClickListener(this);
        tabViews.add(view2);

        view2 = view.findViewById(R.id.annual_fee_records);
        view2.setOnClickListener(this);
        tabViews.add(view2);

        view2 = view.findViewById(R.id.statistics);
        view2.setOnClickListener(this);
        tabViews.add(view2);

        view2 = view.findViewById(R.id.branch_map);
        view2.setOnClickListener(this);
        tabViews.add(view2);

        view2 = view.findViewById(R.id.credit_card_management);
        view2.setOnClickListener(this);
        tabViews.add(view2);
    }

    /**
     * Every bound tab is touched, so at most one stays selected. For example, a tag equal to
     * R.id.statistics selects the sixth tab and clears the other seven. A tag that matches no tab
     * clears all eight.
     */
    private void selectTab(int tag) {
        for (Iterator iterator = tabViews.iterator(); iterator
                .hasNext(); ) {
            View tab = (View) iterator.next();
            if (tab.getId() == tag) {
                tab.setSelected(true);
            } else {
                tab.setSelected(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The highlight moves only for ChangeResult.CHANGED. Any other result is just logged.
     */
    public void onStateChanged(Integer data, ChangeResult result) {
        logger.debug("UPDATE:data=" + data + " state=" + result);
        if (result == ChangeResult.CHANGED) {
            selectTab(data);
        }
    }

    /**
     * acceptChange always returns false, so this answers false for every event.
     */
    @Override
    public boolean shouldRemove(Object obj, Marker marker) {
        return acceptChange((Integer) obj, (ChangeResult) marker);
    }

    @Override
    public void onEvent(Object obj, Marker marker) {
        onStateChanged((Integer) obj, (ChangeResult) marker);
    }

    public boolean acceptChange(Integer data, ChangeResult result) {
        return false;
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        requireActionBar().setTitleResource(R.string.cm_ui_menu);
        requireActionBar().setDividerStyle(2);
        requireActionBar().show();
        View view3 = inflater.inflate(R.layout.select_bill, container, false);
        bindViews(view3);
        // The switcher can be null here, and then no tab starts highlighted. Otherwise its
        // getCount() value is compared against the tab view ids.
        ChangeCallback menuSwitcher = getMenuSwitcher();
        if (menuSwitcher != null) {
            selectTab(menuSwitcher.getCount());
        }
        return view3;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Clearing before super keeps selectTab from touching views of a layout that is being torn
        // down.
        tabViews.clear();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // The id is only handed on. The visible highlight changes only when onStateChanged
        // receives it back with CHANGED.
        ChangeCallback controller = getMenuSwitcher();
        if (controller != null) {
            controller.setIndex(view.getId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
