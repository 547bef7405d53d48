package com.bravirel.commons.bill;

import android.util.SparseArray;

/**
 * Instalment fee table of a bank: term in months to fee rate.
 */
public class AmortizationFeeList {
    private int id;
    private String name;
    private SparseArray list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SparseArray getList() {
        return list;
    }

    public void setList(SparseArray list) {
        this.list = list;
    }
}
