/*
 * Callback for a click on a drop-down entry; it receives both the popup and the chosen entry.
 */
package com.bravirel.commons.views;

public interface DropDownItemListener
{
	public void onItemClicked(DropDownPopup source,MenuEntry item);
}
