package com.gui;

public interface SizeChangeListener {
    void onSizeChanged(Node node);
}
