package com.bravirel.commons.bill;

/**
 * An app update: version (first) and update log (second).
 */
public class StringPair extends NamePair {
}
