/*
 * Plain linked record with parent and next links, an access flag and a node reference.
 */
package com.gui;

class Link
{
	protected Link parent = null;
	protected Link next = null;
	protected boolean access = false;
	protected Node node = null;
}
