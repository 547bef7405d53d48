/*
 * Builds SectionedAdapter's entries: a payload, its section index held as state, and whether it is
 * a title.
 */
package com.bravirel.creditmanager.adapter;

import com.bravirel.commons.bill.StatefulItem;

abstract class ListEntry extends StatefulItem {
    static StatefulItem create(Object payload, int state, boolean section) {
        StatefulItem entry = new ListEntryImpl(section);
        entry.setPayload(payload);
        entry.setState(state);
        return entry;
    }
}
