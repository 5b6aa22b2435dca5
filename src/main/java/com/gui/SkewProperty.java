/*
 * Reads the per-axis enable flags, then skew X and Y floats, replacing the field defaults.
 */
package com.gui;

class SkewProperty
{
	boolean enabledX = true;
	boolean enabledY = true;
	float skewX = 0;
	float skewY = 0;
	
	SkewProperty(DataReader reader)
	{
		enabledX = reader.readBoolean();
		enabledY = reader.readBoolean();
		skewX = reader.readFloat();
		skewY = reader.readFloat();
	}
}
