/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.bravirel.commons.util;

public interface Marker {

}
