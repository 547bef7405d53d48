package com.bravirel.commons.bill;

/**
 * Blank placeholder row shown for an empty period.
 */
public class CardBill extends Bill {
}
