package com.gui;

/**
 * A bar whose child image "bar" (an image with a fill) shows value / max.
 */
public class ProgressBar extends Node {
    protected float value;
    protected float max = 1.0f;

    public void setValue(float value) {
        this.value = value;
        Node bar = findChild("bar");
        if (bar instanceof ScalableImage) ((ScalableImage) bar).setProgress(max > 0 ? value / max : 0);
    }

    public void setProgress(float value) {
        setValue(value);
    }

    public float getValue() {
        return value;
    }

    @Override
    void applyState(WidgetState state) {
        super.applyState(state);
        max = state.json.getFloat("max", max);
    }
}
