/*
 * Empty package-private class with no members.
 */
package com.bravirel.commons.module;

class LocationModule {

}
