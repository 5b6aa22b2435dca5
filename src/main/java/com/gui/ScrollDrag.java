package com.gui;

import com.badlogic.gdx.math.MathUtils;

/**
 * The drag of a node whose layout says "overflow":"scroll": a horizontal drag moves the node
 * within its parent, from its laid-out x to where its right end meets the parent's right edge.
 */
class ScrollDrag implements TouchListener {
    private final Node content;
    private final float startX;

    ScrollDrag(Node content) {
        this.content = content;
        this.startX = content.getX();
    }

    @Override
    public boolean onTouchBegin(InputEvent event) {
        return true;
    }

    @Override
    public void onTouchMove(InputEvent event) {
        float endX = content.parent.getWidth() - content.getWidth() * content.layout.scaleX;
        content.setX(MathUtils.clamp(content.getX() + event.deltaX, Math.min(endX, startX), startX));
    }

    @Override
    public void onTouchEnd(InputEvent event) {
    }

    @Override
    public void onClick(InputEvent event) {
    }
}
