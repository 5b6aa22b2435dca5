/*
 * Reads a group record's layer byte, then node id and group id, from block 5 of the given node.
 */
package com.gui;

class GroupNode implements ObjectReader
{
	ObjectType type;
	byte layer;
	int nodeId;
	int groupId;

	@Override
	public void read(DataReader reader, int nodeIndex)
	{
		type = ObjectType.Group;
		reader.seekBlock(nodeIndex, 5);
		layer = reader.readByte();
		nodeId = reader.readInt();
		groupId = reader.readInt();
	}
}
