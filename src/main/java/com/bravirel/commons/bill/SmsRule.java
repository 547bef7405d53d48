package com.bravirel.commons.bill;

import java.io.Serializable;

/**
 * A mail account to import bills from (sender = mailbox, pattern = token).
 */
public class SmsRule implements Serializable {
    /** Mailbox name. */
    private String sender;
    /** Token. */
    private String pattern;
    /** Last imported. */
    private long timestamp;
    /** Bill count. */
    private int type;
    private boolean matched;

    /**
     * Rules are equal when they name the same mailbox, so SmsSearchManager queues a mailbox once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SmsRule)) {
            return false;
        }
        String other = ((SmsRule) o).sender;
        return sender == null ? other == null : sender.equals(other);
    }

    @Override
    public int hashCode() {
        return sender == null ? 0 : sender.hashCode();
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }
}
