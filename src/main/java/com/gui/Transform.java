/*
 * Mutable holder for flags, a position and per-axis scale, with no behavior.
 */
package com.gui;

class Transform
{
	public int flags;
	public float x;
	public float y;
	public float scaleX;
	public float scaleY;
}
