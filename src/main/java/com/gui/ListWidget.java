package com.gui;

import com.badlogic.gdx.utils.Array;

/**
 * A list: every child is an item, laid out top-down in a column (from the top of the list's
 * box) or left to right in a row, "gap" apart.
 */
public class ListWidget extends Node {
    protected LayoutMode layoutMode = LayoutMode.SingleColumn;
    protected float gap;

    public Node getItem(int index) {
        return index >= 0 && index < children.size ? children.get(index) : null;
    }

    public Array<Node> getItems() {
        return children;
    }

    @Override
    public void addChild(Node child, int index) {
        super.addChild(child, index);
        layoutItems();
    }

    protected void layoutItems() {
        float x = 0, y = getHeight();
        for (int i = 0; i < children.size; i++) {
            Node item = children.get(i);
            if (layoutMode == LayoutMode.SingleRow) {
                item.setPosition(x, item.getY());
                x += item.getWidth() * item.layout.scaleX + gap;
            } else {
                y -= item.getHeight() * item.layout.scaleY;
                item.setPosition(item.getX(), y);
                y -= gap;
            }
        }
    }

    @Override
    void applyState(WidgetState state) {
        super.applyState(state);
        layoutMode = state.json.getString("layout", "column").equals("row") ? LayoutMode.SingleRow : LayoutMode.SingleColumn;
        gap = state.json.getFloat("gap", 0);
    }
}
