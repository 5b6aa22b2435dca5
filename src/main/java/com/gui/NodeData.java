/*
 * Parses one node's component table. read takes a type ordinal, a depth and a slot count. Each
 * slot then begins with a string: a non-null string gives the slot id and is followed by a
 * component payload of the node's type, and a null string leaves the slot empty. After the slots
 * come an optional icon payload of the same type and an optional easing keyframe. createComponent
 * maps each type to the subclass that knows its byte layout.
 */
package com.gui;

class NodeData
{
	static class Keyframe
	{
		float time;
		unnamed.EaseType curve;
		float value;
	}
	
	/**
	 * Base payload; its read consumes nothing, so Display slots carry no bytes after their id
	 * string.
	 */
	static class Component
	{
		void read(DataReader reader)
		{
		}
	}
	
	static class TextComponent extends Component
	{
		String text;
		
		@Override
		void read(DataReader reader)
		{
			text = reader.readString();
		}
	}
	
	static class IconComponent extends Component
	{
		String name;
		
		@Override
		void read(DataReader reader)
		{
			name = reader.readString();
		}
	}
	
	static class AnimationComponent extends Component
	{
		int frameCount;
		boolean looping;
		
		@Override
		void read(DataReader reader)
		{
			looping = reader.readBoolean();
			frameCount = reader.readInt();
		}
	}
	
	static class LookComponent extends Component
	{
		float brightness;
		boolean enabled;
		boolean visible;
		float alpha;
		
		@Override
		void read(DataReader reader)
		{
			alpha = reader.readFloat();
			brightness = reader.readFloat();
			visible = reader.readBoolean();
			enabled = reader.readBoolean();
		}
	}
	
	static class SizeComponent extends Component
	{
		float width;
		float height;
		float offsetX;
		float offsetY;
		
		@Override
		void read(DataReader reader)
		{
			// Width and height are stored as ints and widened to float, while the offsets are
			// stored as floats.
			width = reader.readInt();
			height = reader.readInt();
			offsetX = reader.readFloat();
			offsetY = reader.readFloat();
		}
	}
	
	static class ColorComponent extends Component
	{
		int tint;
		int color;
		
		@Override
		void read(DataReader reader)
		{
			// Color is read before tint, which is the reverse of the field order.
			color = reader.readColor();
			tint = reader.readColor();
		}
	}
	
	static class XYComponent extends Component
	{
		int x;
		int y;
		
		@Override
		void read(DataReader reader)
		{
			x = reader.readInt();
			y = reader.readInt();
		}
	}
	
	static class DisplayComponent extends Component
	{
	}
	
	/**
	 * Sized to slotCount alongside componentIds and components.
	 */
	int[] indices;
	/**
	 * Entries for slots whose id string was null stay null.
	 */
	Component[] components;
	/**
	 * Extra component of the node's type, present only for non-Display types whose flag is set.
	 */
	Component icon;
	int[] componentIds;
	int layer;
	ComponentType type;
	Keyframe textData;
	int depth;

	/**
	 * Count, the only constant without a case, falls through to a DisplayComponent.
	 */
	static Component createComponent(ComponentType type)
	{
		switch (type)
		{
			case Display:
				return new DisplayComponent();
			case XY:
				return new XYComponent();
			case Size:
				return new SizeComponent();
			case Look:
				return new LookComponent();
			case Color:
				return new ColorComponent();
			case Animation:
				return new AnimationComponent();
			case Text:
				return new TextComponent();
			case Icon:
				return new IconComponent();
		}
		return new DisplayComponent();
	}

	void read(DataReader reader, int nodeIndex)
	{
		int slotCount;
		short i;

		// The type is stored as an ordinal byte; a value outside the enum's range throws
		// ArrayIndexOutOfBoundsException.
		type = ComponentType.values()[reader.readByte()];
		depth = reader.readShort();
		slotCount = reader.readShort();

		// With a zero or negative count nothing more is read: the arrays stay null and neither the
		// icon flag nor the keyframe flag is consumed.
		if (slotCount > 0)
		{
			componentIds = new int[slotCount];
			indices = new int[slotCount];
			components = new Component[slotCount];

			for (i = 0; i < slotCount; ++i)
			{
				String s = reader.readString();
				if (s != null)
				{
					// The slot string must hold a decimal integer, or parseInt throws
					// NumberFormatException.
					componentIds[i] = Integer.parseInt(s);
					Component c = createComponent(type);
					c.read(reader);
					components[i] = c;
				}
			}
			// Short-circuit: for Display nodes the icon flag is absent from the stream, rather
			// than read as false.
			if (type != ComponentType.Display && reader.readBoolean())
			{
				icon = createComponent(type);
				icon.read(reader);
			}
			if (reader.readBoolean())
			{
				textData = new Keyframe();
				// The keyframe fields follow in the order curve ordinal byte, time, value.
				textData.curve = unnamed.EaseType.values()[reader.readByte()];
				textData.time = reader.readFloat();
				textData.value = reader.readFloat();
			}
		}
	}
}
