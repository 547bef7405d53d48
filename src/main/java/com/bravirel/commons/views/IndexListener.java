package com.bravirel.commons.views;

/**
 * Only the new index is passed; callers needing the old one must track it.
 */
public interface IndexListener
{
	/**
	 * 选中的子View索引改变时触发。
	 * @param index 新的索引
	 */
	public void onIndexChanged(int index);
}
