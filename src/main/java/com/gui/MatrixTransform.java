/*
 * Builds a node's 2D affine transform from translation, scale, pivot, skew and rotation, then
 * chains it with a parent's world matrix. The local matrix is rebuilt only when dirtyVersion
 * differs from cachedVersion. The world matrix is rebuilt only when the parent's version differs
 * from the stored parentVersion. Each world rebuild increments version, which lets transforms that
 * use this one as their parent notice the change in turn. A shared default instance is kept in
 * identity.
 */
package com.gui;

import com.badlogic.gdx.math.MathUtils;

public class MatrixTransform
{
    static MatrixTransform identity;
    public AffineMatrix worldMatrix;
    public AffineMatrix localMatrix;
    public int version;
    public int parentVersion;
    public float tx;
    public float ty;
    public float scaleX;
    public float scaleY;
    public float pivotX;
    public float pivotY;
    public float skewX;
    public float skewY;
    public float rotation;
    public float pivotWidth;
    public float pivotHeight;
    public boolean pivotFixed;
    public boolean anglesDirty;
    public float cosRotation;
    public float sinRotation;
    public float skewSinX;
    public float skewCosX;
    public int dirtyVersion;
    public int cachedVersion;
    public float scaleFactor;
    public int scaleMode;

    public MatrixTransform() {
        this.worldMatrix = new AffineMatrix();
        this.localMatrix = new AffineMatrix();
        this.version = 0;
        this.parentVersion = 0;
        this.tx = 0.0f;
        this.ty = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.pivotX = 0.0f;
        this.pivotY = 0.0f;
        this.skewX = 0.0f;
        this.skewY = 0.0f;
        this.rotation = 0.0f;
        this.pivotWidth = 0.0f;
        this.pivotHeight = 0.0f;
        this.pivotFixed = false;
        this.anglesDirty = false;
        this.cosRotation = 1.0f;
        this.sinRotation = 0.0f;
        this.skewSinX = 0.0f;
        this.skewCosX = 1.0f;
        this.dirtyVersion = 0;
        this.cachedVersion = 0;
        this.scaleFactor = 1.0f;
        this.scaleMode = 0;
    }

    // Rebuilds the local matrix when it is out of date, then combines it with the parent's world matrix.
    public void updateWorldMatrix(final MatrixTransform parent) {
        final AffineMatrix local = this.localMatrix;
        if (this.dirtyVersion != this.cachedVersion) {
            // Sines and cosines are recomputed only when anglesDirty is set, so a change to scale
            // or position alone reuses the cached values.
            if (this.anglesDirty) {
                this.anglesDirty = false;
                // rotation plus skewY sets the direction of the x axis, and rotation plus skewX
                // sets the y axis. At unit scale with both skews 0, a rotation of 90 degrees gives
                // a 0, b 1, c -1, d 0.
                this.cosRotation = (float)Math.cos((this.rotation + this.skewY) * MathUtils.degreesToRadians);
                this.sinRotation = (float)Math.sin((this.rotation + this.skewY) * MathUtils.degreesToRadians);
                this.skewSinX = (float)(-Math.sin((this.rotation + this.skewX) * MathUtils.degreesToRadians));
                this.skewCosX = (float)Math.cos((this.rotation + this.skewX) * MathUtils.degreesToRadians);
            }
            float sx = this.scaleX;
            float sy = this.scaleY;
            // In scale mode 1, scaleFactor multiplies both scales on top of scaleX and scaleY.
            if (this.scaleMode == 1) {
                sx *= this.scaleFactor;
                sy *= this.scaleFactor;
            }
            local.a = this.cosRotation * sx;
            local.b = this.sinRotation * sx;
            local.c = this.skewSinX * sy;
            local.d = this.skewCosX * sy;
            // pivotX and pivotY are fractions of pivotWidth and pivotHeight, so a pivot of 0.5 on
            // a 100 by 40 size gives an offset of 50, 20.
            final float pw = this.pivotX * this.pivotWidth;
            final float ph = this.pivotY * this.pivotHeight;
            // Subtracting the transformed pivot makes scaling, skewing and rotation happen around
            // the pivot point.
            local.tx = this.tx - (local.a * pw + local.c * ph);
            local.ty = this.ty - (local.b * pw + local.d * ph);
            this.cachedVersion = this.dirtyVersion;
            // Without pivotFixed, the pivot point lands at (tx + pw, ty + ph), where it sits
            // untransformed. With pivotFixed, it lands exactly at (tx, ty).
            if (!this.pivotFixed) {
                local.tx += pw;
                local.ty += ph;
            }
            // This shift moves the scaleFactor growth toward the center. It is zero at pivot 0.5,
            // and at pivot 0 with width 100, scaleX 1 and factor 1.2 it moves tx back by 10.
            if (this.scaleMode == 1) {
                local.tx -= this.pivotWidth * this.scaleX * (0.5f - this.pivotX) * (this.scaleFactor - 1.0f);
                local.ty -= this.pivotHeight * this.scaleY * (0.5f - this.pivotY) * (this.scaleFactor - 1.0f);
            }
            // Setting parentVersion to -1 forces the world matrix to be rebuilt from the new local
            // matrix even when the parent has not changed.
            this.parentVersion = -1;
        }
        if (this.parentVersion != parent.version) {
            final AffineMatrix parentMat = parent.worldMatrix;
            final AffineMatrix mat = this.worldMatrix;
            // Applies the local matrix first and the parent's second. The local axes (a, b) and
            // (c, d) and the local translation are mapped through the parent's linear part, and
            // the parent's translation is added last.
            mat.a = local.a * parentMat.a + local.b * parentMat.c;
            mat.b = local.a * parentMat.b + local.b * parentMat.d;
            mat.c = local.c * parentMat.a + local.d * parentMat.c;
            mat.d = local.c * parentMat.b + local.d * parentMat.d;
            mat.tx = local.tx * parentMat.a + local.ty * parentMat.c + parentMat.tx;
            mat.ty = local.tx * parentMat.b + local.ty * parentMat.d + parentMat.ty;
            this.parentVersion = parent.version;
            ++this.version;
        }
    }

    static {
        MatrixTransform.identity = new MatrixTransform();
    }
}
