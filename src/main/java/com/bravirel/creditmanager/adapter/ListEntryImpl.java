/*
 * isReady returns the flag set at construction, which SectionedAdapter reads as marking a title.
 */
package com.bravirel.creditmanager.adapter;

final class ListEntryImpl extends ListEntry {
    final boolean section;

    ListEntryImpl(boolean section) {
        this.section = section;
    }

    @Override
    public boolean isReady() {
        return section;
    }
}
