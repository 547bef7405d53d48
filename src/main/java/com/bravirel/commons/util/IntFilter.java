package com.bravirel.commons.util;

/**
 * Tells whether an int event (a dialog or message id) is for this object.
 */
public interface IntFilter {

    boolean accepts(int what);
}
