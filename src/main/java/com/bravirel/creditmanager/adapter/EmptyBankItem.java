/*
 * Adds no members to BillSummary; its instances differ from one only by their runtime type.
 */
package com.bravirel.creditmanager.adapter;

import com.bravirel.commons.bill.BillSummary;

public class EmptyBankItem extends BillSummary {
}
