/*
 * Reads one property record: a type ordinal, base value, flags, name and a flag that picks one of
 * two layouts. With a child, block 1 supplies an offset, an easing index, a slot index, an enabled
 * flag and a child name, and blocks 2 and 3 each hold a value of the property's type. Without a
 * child, block 2 holds the single value. createValue maps each property type to the class that
 * parses its payload.
 */
package com.gui;

class Property
{
	ChildData child;
	PropertyType propertyType;
	Object value;
	String name;
	int flags;
	float offset;
	float baseValue;
	float totalValue;
	
	/**
	 * Any type without a case yields null, so the stored value can be null.
	 */
	static Object createValue(PropertyType type, DataReader reader)
	{
		switch (type)
		{
			case XY:
				return new XYProperty(reader);
			case Size:
				return new SizeProperty(reader);
			case Pivot:
				return new AxisConfig(reader);
			case Skew:
				return new SkewProperty(reader);
			case Alpha:
				return new AlphaProperty(reader);
			case Rotation:
				return new RotationProperty(reader);
			case Scale:
				return new SizeData(reader);
			case Color:
				return new ColorProperty(reader);
			case Animation:
				return new AnimationProperty(reader);
			case Visible:
				return new VisibleProperty(reader);
			case Sound:
				return new SoundProperty(reader);
			case Transition:
				return new TransitionProperty(reader);
			case Shake:
				return new Offset(reader);
			case ColorFilter:
				return new ColorFilterProperty(reader);
			case Text:
				return new TextData(reader);
			case Icon:
				return new IconProperty(reader);
		}
		return null;
	}

	void read(DataReader reader, int nodeIndex)
	{
		boolean hasChild;
		// An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
		propertyType = PropertyType.values()[reader.readByte()];
		baseValue = reader.readFloat();
		flags = reader.readShort();
		name = reader.readString();
		hasChild = reader.readBoolean();
		if (hasChild)
		{
			reader.seekBlock(nodeIndex, 1);
			child = new ChildData();

			offset = reader.readFloat();
			// The same byte serves as the EaseType ordinal and as the index into Easing.functions,
			// so both tables must keep matching order.
			byte layoutMode = reader.readByte();
			child.target = unnamed.EaseType.values()[layoutMode];
			child.slotIndex = reader.readInt();
			child.enabled = reader.readBoolean();
			child.childName = reader.readString();
			child.layout = unnamed.Easing.functions[layoutMode];
			// Example: baseValue 1.5 with offset 0.5 gives totalValue 2.0.
			totalValue = baseValue + offset;

			reader.seekBlock(nodeIndex, 2);
			// userData and childValue are two separately read values of the same type, taken from
			// blocks 2 and 3.
			child.userData = createValue(propertyType, reader);
			reader.seekBlock(nodeIndex, 3);
			child.childValue = createValue(propertyType, reader);
		}
		else
		{
			// offset is not read on this path, and value is filled instead of child.
			totalValue = baseValue;

			reader.seekBlock(nodeIndex, 2);
			value = createValue(propertyType, reader);
		}
	}
}
