package com.bravirel.commons.bill;

/**
 * A daily article (news).
 */
public class PromotionInfo {
    /** Article id. */
    private int sequence;
    /** Author. */
    private String url;
    /** Body. */
    private String subtitle;
    /** Publication date. */
    private long startTime;
    /** Publication date of the previous article, 0 if none. */
    private long endTime;
    /** Like count. */
    private int count;
    private String title;
    /** Liked by the user. */
    private boolean active;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
