package com.bravirel.commons.bill;

import android.graphics.Bitmap;

import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.Marker;

import java.util.List;

/**
 * One mailbox import event: its state and what came with it.
 */
public class GroupItem implements Marker {
    private final GroupNode state;
    /** The failed request's outcome, if any. */
    private ApiResult outcome;
    /** Bill count found by the analysis. */
    private int billCount;
    /** Verify-code image URL. */
    private String verifyImageUrl;
    /** Downloaded verify-code image. */
    private Bitmap verifyImage;
    /** New bills saved by the card update. */
    private List newBills;
    /** True when the import found no bills. */
    private boolean noBills;

    GroupItem(GroupNode state) {
        this.state = state;
    }

    public GroupNode getState() {
        return state;
    }

    public ApiResult getOutcome() {
        return outcome;
    }

    public void setOutcome(ApiResult outcome) {
        this.outcome = outcome;
    }

    public int getBillCount() {
        return billCount;
    }

    public void setBillCount(int billCount) {
        this.billCount = billCount;
    }

    public String getVerifyImageUrl() {
        return verifyImageUrl;
    }

    public void setVerifyImageUrl(String verifyImageUrl) {
        this.verifyImageUrl = verifyImageUrl;
    }

    public Bitmap getVerifyImage() {
        return verifyImage;
    }

    public void setVerifyImage(Bitmap verifyImage) {
        this.verifyImage = verifyImage;
    }

    public List getNewBills() {
        return newBills;
    }

    public void setNewBills(List newBills) {
        this.newBills = newBills;
    }

    public boolean hasNoBills() {
        return noBills;
    }

    public void setNoBills(boolean noBills) {
        this.noBills = noBills;
    }
}
