package com.gui;

/**
 * 布局模式
 */
public enum LayoutMode
{
	/**
	 * Declaration order sets each mode's ordinal value.
	 */
	SingleColumn,
	SingleRow,
	/**流式布局(横向自动换行)*/
	FlowHorizontal,
	/**流式布局(竖向自动换列)*/
	FlowVertical,
	/**分页布局*/
	Pagination
}
