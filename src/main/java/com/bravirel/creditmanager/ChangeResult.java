/*
 * Enum of three constants that also implements the Marker interface.
 */
package com.bravirel.creditmanager;

import com.bravirel.commons.util.Marker;

public enum ChangeResult implements Marker {
    CHANGED, SAME, NOT_FOUND
}
