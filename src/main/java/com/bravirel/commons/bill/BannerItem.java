package com.bravirel.commons.bill;

/**
 * A credit product offer found for the questionnaire result.
 */
public class BannerItem {
    /** Icon URL. */
    private String subtitle;
    /** Organisation name. */
    private String link;
    /** Total expense. */
    private float height;
    /** Loan quota. */
    private float width;
    /** Monthly expense. */
    private String color;
    /** Product name. */
    private String image;
    /** Product URL. */
    private String title;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
