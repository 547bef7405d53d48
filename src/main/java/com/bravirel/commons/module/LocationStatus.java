package com.bravirel.commons.module;

import com.bravirel.commons.util.Marker;

/**
 * States that location providers return and pass to their listeners.
 */
public enum LocationStatus implements Marker {
    LOCATING, JUST_LOCATED, FAILED, LOCATED
}
