package com.gui;

/**
 * A node's transform: Transform2 plus the position and size fields the widgets read and write
 * directly. They are copied into tx, ty, pivotWidth, pivotHeight and pivotFixed before each
 * world matrix update, and any change marks the local matrix dirty.
 */
public class NodeLayout extends Transform2
{
    public float x;
    public float y;
    public float width;
    public float height;
    public boolean hasPivot;
    public final UvRect uvRect;

    public NodeLayout() {
        this.uvRect = this.worldMatrix;
        this.parentVersion = -1;
    }

    @Override
    public void updateWorldMatrix(final Transform2 parent) {
        if (this.tx != this.x || this.ty != this.y || this.pivotWidth != this.width
                || this.pivotHeight != this.height || this.pivotFixed != this.hasPivot) {
            this.tx = this.x;
            this.ty = this.y;
            this.pivotWidth = this.width;
            this.pivotHeight = this.height;
            this.pivotFixed = this.hasPivot;
            ++this.dirtyVersion;
        }
        super.updateWorldMatrix(parent);
    }
}
