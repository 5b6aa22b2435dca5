package com.gui;

/**
 * A label that may carry an icon child named "icon".
 */
public class IconLabel extends Label {

    /** Sets the text of the "title" child when there is one. */
    @Override
    public void setText(String text) {
        Node title = childMap.get("title");
        if (title instanceof TextLabel) ((TextLabel) title).setText(text);
        else super.setText(text);
    }

    public void setIcon(String icon) {
        Node node = findChild("icon");
        if (node != null) node.setSpriteName(icon);
    }
}
