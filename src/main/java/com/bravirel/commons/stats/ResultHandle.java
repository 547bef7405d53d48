/*
 * Marker type returned by enqueue; ResultHolder implements it.
 */
package com.bravirel.commons.stats;

interface ResultHandle {

}
