package com.gui;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Language switching for the node tree, and the back-key listener type.
 */
public class Localization {

    /** Applies the current language to every node on stage. */
    public void applyLocale() {
        localize(App.instance.stage);
    }

    private static void localize(Node node) {
        node.localize(null, false);
        for (int i = 0; i < node.children.size; i++) {
            localize(node.children.get(i));
        }
    }

    /** Nothing is held between screens. */
    public void release() {
    }

    public interface BackKeyListener {
        boolean on(int keycode);
    }

    /** Language code to resource name. */
    public static class Translations {
        public final ObjectMap<String, String> map = new ObjectMap<>();
    }
}
