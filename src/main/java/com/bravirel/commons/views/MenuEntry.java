/*
 * Holds one drop-down row: its text, its selection group and whether it is highlighted.
 */
package com.bravirel.commons.views;

public class MenuEntry {
	String text;
	int groupId;
	boolean selected;

	public String getText() {
		return text;
	}
	
}
