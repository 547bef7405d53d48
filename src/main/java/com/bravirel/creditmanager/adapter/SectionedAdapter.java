/*
 * Flattens titled sections into one row list. addTitle appends a title entry with the next section
 * index, and addItem or addItems append item entries tagged with the latest index, so titles must
 * come before their items and indexes never decrease along the list. getView and getItemViewType
 * split rows by the title flag into two layouts that subclasses supply and bind. Clicks pass
 * through dispatchClick to the section listener for titles, or to the item listener with the
 * item's offset below its title. Generic add and addAll throw.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravirel.commons.bill.StatefulItem;

import java.util.Collection;

public abstract class SectionedAdapter extends BaseListAdapter implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Stays -1 until the first title, so items added before any title are tagged -1.
     */
    private int lastSectionIndex = -1;
    protected ItemClickListener itemClickListener;
    protected SectionClickListener sectionClickListener;
    protected SectionClickListener sectionLongClickListener;
    protected ItemClickListener itemLongClickListener;

    SectionedAdapter(Context context) {
        super(context);
    }

    /**
     * Every path returns false, so long clicks are never reported as consumed.
     */
    private boolean dispatchClick(AdapterView parent, View view, int position, long id,
                                  SectionClickListener sl, ItemClickListener il) {
        Object o = parent.getItemAtPosition(position);

        // ListView header and footer rows return other objects and are skipped.
        if (!(o instanceof StatefulItem)) {
            logger.debug("not a section model, maybe header or footer");
        } else {
            StatefulItem sm = (StatefulItem) o;

            if (sm.isReady() && sl != null) {
                sl.onSectionClick(parent, view, sm.getPayload(), sm.getState());
            } else if (!sm.isReady() && il != null) {
                // Walks up to the nearest title, counting the rows passed: a title at 4 and a tap
                // at 7 give offset 2. Reaching a non-entry row or the top without a title leaves
                // the section at -1.
                int sectionState = -1;
                int ii = 0;
                for (int i = position - 1; i >= 0; i--) {
                    Object prev = parent.getItemAtPosition(i);
                    if (!(prev instanceof StatefulItem)) {
                        break;
                    }
                    StatefulItem entry = (StatefulItem) prev;
                    if (entry.isReady()) {
                        sectionState = entry.getState();
                        break;
                    }
                    ii++;
                }
                il.onItemClick(parent, view, sm.getPayload(), sectionState, ii);
                return false;
            }
        }
        return false;
    }

    // binary search by section index, then step back to the section's title entry
    private int findSectionPosition(int sectionIndex) {
        // The search relies on states never decreasing along the list, which addTitle and addItem
        // keep. For example, with states 0,0,0,1,1,1 and index 1, mid 2 is too low, mid 4 matches,
        // and the walk back stops at the title at 3.
        int begin = 0;
        int end = items.size() - 1;
        int mid = -1;

        while (begin <= end) {
            mid = (begin + end) / 2;
            StatefulItem midVal = (StatefulItem)items.get(mid);
            int index = midVal.getState();

            if (sectionIndex == index) {
                break;
            } else if (sectionIndex < index) {
                end = mid - 1;
            } else {
                begin = mid + 1;
            }
        }
        // Leaving the loop without a match means the section is absent.
        if (begin > end) {
            mid = -1;
        }
        if (mid != -1) {
            // If no title precedes the match, the walk ends at -1, which scrollToSection ignores.
            while (mid >= 0) {
                StatefulItem model = (StatefulItem) items.get(mid);
                if (model.isReady()) {
                    break;
                }
                --mid;
            }
        }
        return mid;
    }

    protected abstract int getTitleLayoutId();

    protected abstract void bindItem(int position, View ret, ViewGroup parent, Object model, int sectionIndex);

    public final void scrollToSection(ListView listView, int sectionIndex) {
        int sp = findSectionPosition(sectionIndex);
        if (sp >= 0) {
            logger.debug("setSelectionToSectionTitle");
            // Adapter positions exclude ListView headers, so the header count is added back.
            listView.smoothScrollToPosition(sp + listView.getHeaderViewsCount());
        }
    }

    public final void setItemClickListener(ItemClickListener clickListener, AdapterView adapterView) {
        itemClickListener = clickListener;
        // Both setters register this same listener, so either one starts dispatch for titles and
        // items alike.
        adapterView.setOnItemClickListener(this);
    }

    public final void setSectionClickListener(SectionClickListener clickListener, AdapterView adapterView) {
        sectionClickListener = clickListener;
        adapterView.setOnItemClickListener(this);
    }

    public final void addTitle(Object entry) {
        // Pre-increment: the first title gets 0, the next gets 1.
        items.add(ListEntry.create(entry, ++lastSectionIndex, true));
    }

    public final boolean isTitle(int position) {
        StatefulItem m = (StatefulItem) getItem(position);
        return m.isReady();
    }

    @Deprecated
    public final boolean addUnsupported(StatefulItem object) {
        // Always throws, since generic adds would bypass section tagging.
        throw new IllegalStateException("call addTitle or addItem instead");
    }

    @Deprecated
    @Override
    public final boolean addAll(Collection objects) {
        throw new IllegalStateException("call addTitle or addItem instead");
    }

    protected abstract int getItemLayoutId();

    protected abstract void bindTitle(int position, View ret, ViewGroup parent, Object model, int sectionIndex);

    public final void setSectionLongClickListener(SectionClickListener clickListener, AdapterView adapterView) {
        sectionLongClickListener = clickListener;
        adapterView.setOnItemLongClickListener(this);
    }

    public final void addItem(Object object) {
        items.add(ListEntry.create(object, lastSectionIndex, false));
    }

    public final void addItems(Collection collection) {
        // A null collection adds nothing.
        if (collection != null) {
            for (Object object : collection) {
                addItem(object);
            }
        }
    }

    @Override
    public boolean add(Object object) {
        // An argument that is not a StatefulItem fails this cast with ClassCastException before
        // the IllegalStateException is reached.
        return addUnsupported((StatefulItem) object);
    }

    @Override
    public final void clear() {
        super.clear();
        // Reset so the next addTitle starts again at 0.
        lastSectionIndex = -1;
    }

    public final int getSectionCount() {
        return lastSectionIndex + 1;
    }

    @Override
    public int getItemViewType(int position) {
        StatefulItem entry = (StatefulItem) getItem(position);
        // Two types, matching getViewTypeCount, so a recycled view always comes from the same kind
        // of row.
        return entry.isReady() ? 0 : 1;
    }

    @Override
    public final View getView(int position, View ret, ViewGroup parent) {
        StatefulItem entry = (StatefulItem) getItem(position);
        int resId = entry.isReady() ? getTitleLayoutId() : getItemLayoutId();

        // A recycled view already holds the layout for this type, so only new views are inflated.
        if (ret == null) {
            ret = LayoutInflater.from(context).inflate(resId, parent, false);
        }

        if (entry.isReady()) {
            bindTitle(position, ret, parent, entry.getPayload(), entry.getState());
        } else {
            bindItem(position, ret, parent, entry.getPayload(), entry.getState());
        }
        return ret;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        dispatchClick(parent, view, position, id, sectionClickListener, itemClickListener);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return dispatchClick(parent, view, position, id, sectionLongClickListener, itemLongClickListener);
    }
}
