package com.bravirel.commons.bill;

/**
 * Month separator row of a bill list; only its timestamp (first of the month) is set.
 */
public class BillDetail extends TimestampedBase {
}
