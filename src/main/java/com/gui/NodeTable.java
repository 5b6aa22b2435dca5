/*
 * Holds a root node and wraps each ControllerData in a Controller at the same index. Controllers
 * are found by name or index, and helpers set a found controller's selected name or state. dispose
 * clears the root and each controller's parent link. After dispose the lookups must not be called,
 * because the controllers array is null.
 */
package com.gui;

public class NodeTable
{
	Node root;
	Controller[] controllers;
	
	NodeTable(Node root, ControllerData[] controllers)
	{
		this.root = root;
		this.controllers = new Controller[controllers.length];
		for (int i = 0; i < this.controllers.length; i++)
			this.controllers[i] = new Controller(this, controllers[i], i);	
	}
	
	void dispose()
	{
		this.root = null;
		if (this.controllers != null)
		{
			for (int i = 0; i < this.controllers.length; i++)
			{
				this.controllers[i].parent = null;
			}
			this.controllers = null;
		}
	}
	
	public Controller findChildByName(String ctrlName)
	{
		for (int i = 0; i < this.controllers.length; i++)
		{
			// The first match wins on duplicate names; each controller needs a non-null name, and
			// a null ctrlName matches none.
			if (this.controllers[i].name.equals(ctrlName))
				return this.controllers[i];
		}
		return null;
	}
	
	Controller getChildByName(String ctrlName)
	{
		return findChildByName(ctrlName);
	}
	
	Controller getChildAt(int ctrlIndex)
	{
		// ctrlIndex must be non-negative; an index at or past the length returns null.
		if (ctrlIndex < this.controllers.length && this.controllers[ctrlIndex] != null)
			return this.controllers[ctrlIndex];
		else
		{
			return null;
		}
	}
	
	public void setChildText(String ctrlName, String text)
	{
		Controller controller = this.getChildByName(ctrlName);
		if (controller != null)
			controller.setSelectedName(text);
	}
	
	public void setChildState(int ctrlIndex, int newState)
	{
		Controller controller = getChildAt(ctrlIndex);
		if (controller != null)
			controller.applySelectedIndex(controller.indexOfId(newState),true);
	}}
