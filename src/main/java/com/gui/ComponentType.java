/*
 * Component kinds; NodeData.read picks one by ordinal from a stored byte, so declaration order
 * matters.
 */
package com.gui;

enum ComponentType
{
	Display,
	XY,
	Size,
	Look,
	Color,
	Animation,
	Text,
	Icon,
	Count
}
