/*
 * Counts added cards per bank name, one row per name. incrementCount resolves a bank id through
 * BankDao, then bumps the NameCount stored under that name; if there is none, it creates one at
 * zero, files it in both the name map and the row list, and bumps it. Because the map and the row
 * list hold the same object, later increments show up in the row. Counting does not notify
 * observers.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.NameCount;
import com.bravirel.commons.database.BankDao;
import com.bravirel.creditmanager.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * One row per bank name, built only through incrementCount; the map and the row list share each
 * NameCount.
 */
public class BankCountAdapter extends BaseListAdapter {
    private BankDao bankDao;
    /**
     * Holds the same NameCount instances as the rows, so rows appear in the order names are first
     * seen.
     */
    private Map counts;

    public BankCountAdapter(Context context) {
        super(context);

        bankDao = new BankDao(context);
        counts = new HashMap();
    }

    /**
     * Calls BaseListAdapter.add directly, because this class's add override would drop the row.
     */
    private boolean addInternal(NameCount nc) {
        return super.add(nc);
    }

    public void incrementCount(int bankId) {
        CardInfo b = bankDao.findById(bankId);

        if (b == null) {
            logger.error("bank not found for id:" + bankId);
            return;
        }

        // Keyed by name, so two ids that share a bank name share one row: ids 3, 3, 8, with 8 a
        // different bank, give counts 2 and 1.
        NameCount nc = (NameCount) counts.get(b.getBankName());
        if (nc == null) {
            nc = new NameCount();
            nc.setName(b.getBankName());
            nc.setCount(0);
            counts.put(nc.getName(), nc);
            addInternal(nc);
        }
        nc.setCount(nc.getCount() + 1);
    }

    @Deprecated
    public boolean addEntry(NameCount nameCount) {
        return false;
    }

    @Deprecated
    @Override
    public boolean addAll(Collection objects) {
        return false;
    }

    @Override
    public boolean add(Object object) {
        return addEntry((NameCount) object);
    }

    @Override
    public View getView(int position, View ret, ViewGroup parent) {
        if (ret == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.card_count_item, parent, false);
        }

        TextView info = (TextView) ret.findViewById(R.id.list_desc);
        NameCount item = (NameCount) getItem(position);
        String descFormat = String.format("新增%s %d 条", item.getName(), item.getCount());
        info.setText(descFormat);
        return ret;
    }
}
