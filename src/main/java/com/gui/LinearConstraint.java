/*
 * Shifts a target item so its offset matches a reference pair's offset, optionally scaled by the
 * size ratio.
 */
package com.gui;

class LinearConstraint extends ConstraintBase
{
	public float distance(LayoutItem item1, LayoutItem item2)
	{
		return item1.getStart() - item2.getStart();
	}
	
	@Override
	public void solve(LayoutItem item, LayoutItem item2, LayoutItem item3, LayoutItem item4)
	{
		float f1 = this.distance(item3, item);
		float f2 = this.distance(item4, item2);
		// Example: f1=10 and f2=20 give +10; with proportional sizes 4 and 8 the shift is 20 -
		// 10*8/4 = 0.
		if (this.proportional)
			item2.position += f2 - f1 * item4.size / item3.size;
		else
			item2.position += f2 - f1;
	}
}
