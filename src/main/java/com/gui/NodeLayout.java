package com.gui;

/**
 * A node's transform: MatrixTransform plus the position and size fields the widgets read and write
 * directly. They are copied into tx, ty, pivotWidth, pivotHeight and pivotFixed before each
 * world matrix update, and any change marks the local matrix dirty.
 */
public class NodeLayout extends MatrixTransform
{
    public float x;
    public float y;
    public float width;
    public float height;
    public boolean hasPivot;
    public final AffineMatrix matrix;

    public NodeLayout() {
        this.matrix = this.worldMatrix;
        this.parentVersion = -1;
    }

    @Override
    public void updateWorldMatrix(final MatrixTransform parent) {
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
