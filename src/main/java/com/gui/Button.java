/*
 * A node that is its own touch listener, so StageInput sends it touch begin, end and click. While
 * held it shrinks to 90% if pressEffect is set. A click forwards to one ClickListener. The
 * background image sits at child index 0 and follows the button's size.
 */
package com.gui;

/**
 * A clickable node: a touch down and up on it calls its one click listener. setEnabled(true)
 * only greys it. An optional background image ("src") fills the button; the "title" (or "text")
 * child label shows its text.
 */
public class Button extends Node implements TouchListener {
    /**
     * Every setter, addClickListener included, replaces this one field, so only the last listener
     * set gets clicks.
     */
    private ClickListener listener;
    private ScalableImage background;

    public Button() {
        addListener(this);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setOnClick(ClickListener listener) {
        this.listener = listener;
    }

    public void setOnClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void addClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        // The lookup tries "title" first, then "text"; if neither exists, a button-sized Label
        // named "title" is added. Any child found must be a TextLabel for the cast to work.
        Node title = childMap.get("title");
        if (title == null) title = childMap.get("text");
        if (title == null) {
            title = new Label();
            title.setName("title");
            title.setSize(getWidth(), getHeight());
            addChild(title);
        }
        ((TextLabel) title).setText(text);
    }

    public void setIcon(String icon) {
        Node node = childMap.get("icon");
        if (node != null) node.setSpriteName(icon);
    }

    /** Shows the image behind the button's content; an unsized button takes the image's size. */
    @Override
    public void setTexture(String texture) {
        if (background == null) {
            background = new ScalableImage();
            // Index 0 keeps the image behind children that were added earlier.
            addChild(background, 0);
        }
        background.setTexture(texture);
        // An unsized button given a 200x80 image becomes 200x80, while a 300x100 button stretches
        // the image to 300x100.
        if (getWidth() == 0 && getHeight() == 0) setSize(background.getWidth(), background.getHeight());
        else background.setSize(getWidth(), getHeight());
    }

    @Override
    public String getTextureName() {
        return background != null ? background.getTextureName() : null;
    }

    @Override
    protected void handleSizeChanged() {
        if (background != null) background.setSize(getWidth(), getHeight());
    }

    @Override
    void applyState(WidgetState state) {
        super.applyState(state);
        // This runs after the base state, so a layout "title" sets the label text.
        if (state.json.has("title")) setText(state.json.getString("title"));
    }

    @Override
    public boolean onTouchBegin(InputEvent event) {
        // Bumping dirtyVersion makes the 0.9 scale take effect. Returning true makes this node the
        // one StageInput holds as pressed.
        if (pressEffect) {
            layout.scaleMode = 1;
            layout.scaleFactor = 0.9f;
            ++layout.dirtyVersion;
        }
        return true;
    }

    @Override
    public void onTouchMove(InputEvent event) {
    }

    @Override
    public void onTouchEnd(InputEvent event) {
        // The scale is restored on every touch end, even when the finger lifts outside the button.
        if (layout.scaleMode == 1) {
            layout.scaleMode = 0;
            ++layout.dirtyVersion;
        }
    }

    @Override
    public void onClick(InputEvent event) {
        if (listener != null) listener.onClick(this);
    }

    public interface ClickListener {
        void onClick(Button button);
    }
}
