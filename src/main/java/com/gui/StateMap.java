package com.gui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A node's controller pages (controller name to page). Putting a page shows the descendants whose
 * layout "when" lists that page for that controller and hides the others that name it.
 */
public class StateMap extends ObjectMap<String, String> {
    private final Node owner;
    /** The last named animation asked for; animations are not played. */
    public String animation;

    public StateMap(Node owner) {
        this.owner = owner;
    }

    @Override
    public String put(String controller, String page) {
        String old = super.put(controller, page);
        apply(owner, controller, page);
        return old;
    }

    private static void apply(Node node, String controller, String page) {
        for (int i = 0; i < node.children.size; i++) {
            Node child = node.children.get(i);
            if (child.when != null) {
                Array<String> pages = child.when.get(controller);
                if (pages != null) child.setVisible(pages.contains(page, false));
            }
            apply(child, controller, page);
        }
    }

    public void setState(String controller, String page) {
        put(controller, page);
    }

    public void setTabText(String controller, String page) {
        put(controller, page);
    }

    public void setSlotState(String controller, String page) {
        put(controller, page);
    }

    public void setState(String animation) {
        this.animation = animation;
    }

    /** Selects a page, as CarriageScene's tabBar.play("tabGold", "show") does. */
    public void play(String controller, String page) {
        put(controller, page);
    }
}
