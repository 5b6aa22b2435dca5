package com.gui;

public enum HorizontalAlign {
    Left,
    Center,
    Right;
}
