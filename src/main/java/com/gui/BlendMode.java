package com.gui;

// Each mode holds a GL source and destination blend factor.
public enum BlendMode
{
    Normal(770, 771), 
    None(1, 1), 
    Add(770, 1), 
    Multiply(774, 771), 
    Screen(1, 769), 
    Erase(0, 771), 
    Mask(0, 770), 
    Below(773, 772), 
    Off(1, 0), 
    /**
     * The three custom modes start with identical factors.
     */
    Custom1(1, 771), 
    Custom2(1, 771), 
    Custom3(1, 771);
    
    public static BlendMode[] all;
    public int srcFactor;
    public int dstFactor;

    private BlendMode(final int a, final int b) {
        this.srcFactor = a;
        this.dstFactor = b;
    }

    static {
        // Cached once because values() returns a new array on each call.
        BlendMode.all = values();
    }
}
