/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.bravirel.commons.views;

class EmptyMarker {

}
