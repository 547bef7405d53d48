package com.bravirel.commons.bill;

import java.io.Serializable;

/**
 * Base of the rows of a bill list that are grouped by the month of their timestamp.
 */
public abstract class TimestampedBase implements Serializable {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
