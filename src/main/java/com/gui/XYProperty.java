/*
 * Reads the two enable flags, then the X and Y floats, replacing the field defaults.
 */
package com.gui;

class XYProperty
{
	//是否允许修改X坐标
	boolean enabledX = true;
	//是否允许修改Y坐标
	boolean enabledY = true;
	//X坐标
	float x = 0;
	//Y坐标
	float y = 0;
	
	XYProperty(DataReader reader)
	{
		enabledX = reader.readBoolean();
		enabledY = reader.readBoolean();
		x = reader.readFloat();
		y = reader.readFloat();
	}
}
