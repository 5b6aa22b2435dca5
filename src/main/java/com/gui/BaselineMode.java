/*
 * Declares three baseline modes as constants, in fixed declaration order.
 */
package com.gui;

enum BaselineMode
{
	Ascent,
	Descent,
	Arch
}
