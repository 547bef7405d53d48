package com.bravirel.commons.views;

/**
 * Consulted before an AnimateCheckBox changes its checked state.
 */
public interface CheckChangingListener
{
	/**
	 * 选择状态即将改变时的监听器。
	 * 
	 * @param checkBox
	 *            发生改变的控件
	 * @param newChecked
	 *            控件改变后的状态
	 */
	public boolean onCheckChanging(AnimateCheckBox checkBox, boolean newChecked);
}
