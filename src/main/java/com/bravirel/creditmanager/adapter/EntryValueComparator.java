package com.bravirel.creditmanager.adapter;

import java.util.Comparator;
import java.util.Map;

/**
 * Comparator used to sort map entries from highest to lowest based on the entry
 * value, which must be of the Integer class.
 */
class EntryValueComparator implements Comparator {
	final MonthBillAdapter owner;

	EntryValueComparator(MonthBillAdapter a) {
		owner = a;
	}

	@SuppressWarnings("rawtypes")
	public int compareEntries(Map.Entry o1, Map.Entry o2) {
		int value1 = (Integer) o1.getValue();
		int value2 = (Integer) o2.getValue();
		// Returns -1 when the first value is larger, which sorts the largest first. Explicit
		// comparisons avoid overflow from subtraction. Values must be non-null Integers.
		return (value1 > value2) ? -1
				: ((value1 < value2) ? 1 : 0);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public int compare(Object o1, Object o2) {
		return compareEntries((Map.Entry) o1, (Map.Entry) o2);
	}
}
