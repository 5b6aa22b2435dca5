/*
 * Linear constraint that measures the gap between the two items' end edges instead of their start
 * edges.
 */
package com.gui;

class HeightConstraint extends LinearConstraint
{
	@Override
	public float distance(LayoutItem item1, LayoutItem item2)
	{
		return item1.getEnd() - item2.getEnd();
	}
}
