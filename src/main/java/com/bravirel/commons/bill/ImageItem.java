/*
 * Mutable holder of a portrait URL, a tier text, an integer rank and a downloaded Bitmap. Each
 * field starts as null or 0 and is read and written only through its getter and setter, with no
 * checks or derived values.
 */
package com.bravirel.commons.bill;

import android.graphics.Bitmap;

/**
 * A spending PK opponent profile.
 */
public class ImageItem {
    /** Portrait URL. */
    private String portraitUrl;
    /** Tier text. */
    private String tier;
    /** PK rank (score, 0..100). */
    private int rank;
    /** Downloaded portrait. */
    private Bitmap portrait;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Stored as given: nothing here keeps the value within 0..100.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    public Bitmap getPortrait() {
        return portrait;
    }

    /**
     * The Bitmap is set apart from the URL, so the two can refer to different images.
     */
    public void setPortrait(Bitmap portrait) {
        this.portrait = portrait;
    }
}
