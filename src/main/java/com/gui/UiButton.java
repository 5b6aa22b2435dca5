package com.gui;

/**
 * A Button whose click listener receives it as a UiButton.
 */
public class UiButton extends Button {

    public void setOnClickListener(UiButton.ClickListener listener) {
        setOnClickListener((Button.ClickListener) b -> listener.onClick(this));
    }

    public interface ClickListener {
        void onClick(UiButton button);
    }
}
