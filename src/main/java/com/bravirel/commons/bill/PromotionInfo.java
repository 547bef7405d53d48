/*
 * Mutable holder of an article's id, author, title, body, two dates, a like count and a liked
 * flag. All fields start as 0, false or null and are set and read through plain accessors, with no
 * checks or derived values.
 */
package com.bravirel.commons.bill;

/**
 * A daily article (news).
 */
public class PromotionInfo {
    /** Article id. */
    private int id;
    /** Author. */
    private String author;
    /** Body. */
    private String body;
    /** Publication date. */
    private long date;
    /** Publication date of the previous article, 0 if none. */
    private long previousDate;
    /** Like count. */
    private int likeCount;
    private String title;
    /** Liked by the user. */
    private boolean liked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDate() {
        return date;
    }

    /**
     * Stored as given; previousDate is set separately, so nothing here keeps it before date.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public long getPreviousDate() {
        return previousDate;
    }

    public void setPreviousDate(long previousDate) {
        this.previousDate = previousDate;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * likeCount and liked are independent fields, so setting liked does not change this count.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
