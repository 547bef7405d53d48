package com.bravirel.commons.bill;

import android.graphics.Bitmap;

import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.Marker;

import java.util.List;

/**
 * One mailbox import event: its state (the parent node) and what came with it.
 */
public class GroupItem implements Marker {
    private final GroupNode parent;
    /** The failed request's outcome, if any. */
    private ApiResult node;
    /** Bill count found by the analysis. */
    private int position;
    /** Verify-code image URL. */
    private String label;
    /** Downloaded verify-code image. */
    private Bitmap icon;
    /** New bills saved by the card update. */
    private List children;
    /** True when the import found no bills. */
    private boolean selected;

    GroupItem(GroupNode parent) {
        this.parent = parent;
    }

    public GroupNode getParent() {
        return parent;
    }

    public ApiResult getNode() {
        return node;
    }

    public void setNode(ApiResult node) {
        this.node = node;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public List getChildren() {
        return children;
    }

    public void setChildren(List children) {
        this.children = children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
