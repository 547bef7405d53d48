package com.bravirel.commons.views;

/**
 * Receives a single horizontal offset; no vertical offset is reported.
 */
public interface OffsetListener
{
	/**
	 * updates when scroll offset change
	 */
	public void onOffsetChanged(int offsetX);
}
