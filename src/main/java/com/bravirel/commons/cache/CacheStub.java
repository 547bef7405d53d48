/*
 * Empty package-private class with no fields or methods.
 */
package com.bravirel.commons.cache;

class CacheStub {
}
