/*
 * Three task states, started, succeeded and failed, typed as a Marker.
 */
package com.bravirel.commons.cache;

import com.bravirel.commons.util.Marker;

public enum TaskState implements Marker {
    STARTED,SUCCEED,FAILED
}
