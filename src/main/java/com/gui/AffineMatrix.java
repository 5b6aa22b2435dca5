package com.gui;

/**
 * An affine 2D matrix: x' = a*x + c*y + tx, y' = b*x + d*y + ty. Starts as the identity.
 */
public class AffineMatrix
{
    public float a = 1.0f;
    public float b = 0.0f;
    public float c = 0.0f;
    public float d = 1.0f;
    public float tx = 0.0f;
    public float ty = 0.0f;
}
