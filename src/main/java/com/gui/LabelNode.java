/*
 * Reads a label's text, font name, optional color and font size in sequence from the reader.
 */
package com.gui;

class LabelNode implements ObjectReader
{
	ObjectType type;
	String text;
	String fontName;
	int color;
	boolean hasColor;
	int fontSize;
	
	@Override
	public void read(DataReader reader, int nodeIndex)
	{
		type = ObjectType.Label;
		text = reader.readString();
		fontName = reader.readString();
		hasColor = reader.readBoolean();
		// The color appears in the stream only when the flag is set; otherwise color keeps its
		// previous value.
		if (hasColor)
			color = reader.readColor();
		fontSize = reader.readInt();
	}
}
