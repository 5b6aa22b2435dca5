/*
 * Plain holder for a rectangle's four edges as float coordinates.
 */
package com.gui;

class Bounds
{
	float left;
	float bottom;
	float right;
	float top;
}
