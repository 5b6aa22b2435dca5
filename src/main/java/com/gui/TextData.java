/*
 * Holds a single string read from the reader at construction.
 */
package com.gui;

class TextData
{
	String text;

	TextData(DataReader reader)
	{
		this.text = reader.readString();
	}
}
