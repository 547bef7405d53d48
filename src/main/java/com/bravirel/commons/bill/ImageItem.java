package com.bravirel.commons.bill;

import android.graphics.Bitmap;

/**
 * A spending PK opponent profile.
 */
public class ImageItem {
    /** Portrait URL. */
    private String name;
    /** Tier text. */
    private String desc;
    /** PK rank (score, 0..100). */
    private int code;
    /** Downloaded portrait. */
    private Bitmap image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Same field as the code.
     */
    public int getRank() {
        return code;
    }

    /**
     * Same field as the desc.
     */
    public String getLevel() {
        return desc;
    }

    /**
     * Same field as the image.
     */
    public Bitmap getBestScore() {
        return image;
    }
}
