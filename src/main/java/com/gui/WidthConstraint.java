/*
 * Linear constraint that measures from the second item's end to the first item's middle.
 */
package com.gui;

class WidthConstraint extends LinearConstraint
{
	@Override
	public float distance(LayoutItem item1, LayoutItem item2)
	{
		return item1.getMiddle() - item2.getEnd();
	}
}
