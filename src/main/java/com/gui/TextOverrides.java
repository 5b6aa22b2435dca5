/*
 * Builds one sprite name per state. Every entry starts as the icon component's name, or the main
 * view's sprite name when there is no icon. Component slots then overwrite the states their
 * indices name. apply sets the entry for the given index on a node.
 */
package com.gui;

class TextOverrides extends PropertyOverrides
{
	String[] names;

	TextOverrides(NodeData data, Node mainView)
	{
		super(data);
		// stateCount comes from the PropertyOverrides base; entries stay null when no default name
		// exists.
		names = new String[stateCount];
		String spriteName = mainView.getSpriteName();
		if (data.icon != null)
			spriteName = ((NodeData.IconComponent)data.icon).name;
		int i;
		if (spriteName != null)
		{
			for (i = 0; i < names.length; i++)
			{
				names[i] = spriteName;
			}
		}
		if (data.components != null)
		{
			int k;
			for (i = 0; i < data.indices.length; i++)
			{
				k = data.indices[i];
				// -1 marks a slot with no state, and indices at or past stateCount are skipped.
				if (k < names.length && k != -1)
					names[k] = ((NodeData.IconComponent)data.components[i]).name;
			}
		}
	}

	@Override
	void apply(Node node, Node controlNode, int ctrlIndex, boolean flag)
	{
		// ctrlIndex must lie within 0 to stateCount-1; a null entry is passed on to setSpriteName
		// as is.
		node.setSpriteName(names[ctrlIndex]);
	}
}
