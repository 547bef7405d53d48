/*
 * Declares an empty package-private class with no members.
 */
package com.bravirel.creditmanager.sms;

class Stub {
}
