/*
 * Wraps one layout node's JSON. The constructor pre-parses image options when "fill" is present
 * and sprite settings when "sprite" is present, both with colour defaulting to white. applyTo
 * later pushes the common properties onto a Node in a fixed order.
 */
package com.gui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * One layout node's properties (its JSON), with the image options and sprite settings read from
 * it.
 */
public class WidgetState {
    public final JsonValue json;
    public ImageOptions imageOptions;
    public SpriteSettings spriteSettings;

    public WidgetState(JsonValue json) {
        this.json = json;
        if (json.has("fill")) {
            ImageOptions options = new ImageOptions();
            options.hasColor = json.has("color");
            // A missing colour parses as white, and hasColor records whether the key was present.
            options.color = color(json.getString("color", "#ffffff"));
            String fill = json.getString("fill", "none");
            options.fillMethod = fill.equalsIgnoreCase("horizontal") ? StretchDirection.Horizontal
                    : fill.equalsIgnoreCase("vertical") ? StretchDirection.Vertical : StretchDirection.None;
            imageOptions = options;
        }
        if (json.has("sprite")) {
            SpriteSettings settings = new SpriteSettings();
            settings.spriteName = json.getString("sprite");
            settings.hasColor = json.has("color");
            settings.color = color(json.getString("color", "#ffffff"));
            // capital turns "center" into "Center" to match the enum name; a name that matches no
            // constant makes valueOf throw IllegalArgumentException.
            settings.alignX = HorizontalAlign.valueOf(capital(json.getString("align", "left")));
            settings.alignY = VerticalAlign.valueOf(capital(json.getString("valign", "top")));
            // Unlike the alignments, scaleMode matches case-insensitively and falls back to None
            // for unknown names.
            settings.scaleMode = scaleMode(json.getString("scaleMode", "none"));
            spriteSettings = settings;
        }
    }

    static int color(String hex) {
        // For example, "#ff8800" and "ff8800" both give 0xFF8800. The mask keeps only the low 24
        // bits.
        return Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16) & 0xFFFFFF;
    }

    private static String capital(String s) {
        // Only the first letter changes, so "right" becomes "Right"; an empty string is returned
        // as it is.
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static ScaleMode scaleMode(String s) {
        for (ScaleMode m : ScaleMode.values()) {
            if (m.name().equalsIgnoreCase(s)) return m;
        }
        return ScaleMode.None;
    }

    /** The properties every node takes: texture first, since it sets the natural size. */
    void applyTo(Node node) {
        JsonValue j = json;
        if (j.has("src")) node.setTexture(j.getString("src"));
        if (j.has("name")) node.setName(j.getString("name"));
        if (j.has("width") || j.has("height")) {
            // A missing dimension keeps the current size, which may come from the texture set
            // above.
            node.setSize(j.getFloat("width", node.getWidth()), j.getFloat("height", node.getHeight()));
        }
        if (j.has("x") || j.has("y")) node.setPosition(j.getFloat("x", node.getX()), j.getFloat("y", node.getY()));
        // Unlike size and position, a missing scale axis becomes 1, not the node's current scale.
        if (j.has("scaleX") || j.has("scaleY")) node.setScale(j.getFloat("scaleX", 1), j.getFloat("scaleY", 1));
        if (j.has("pivot")) {
            float[] pivot = j.get("pivot").asFloatArray();
            // The first two numbers are the pivot, and the "anchor" flag defaults to false.
            node.setAnchor(pivot[0], pivot[1], j.getBoolean("anchor", false));
        }
        if (j.has("rotation")) node.setRotation(j.getFloat("rotation"));
        if (j.has("alpha")) node.setAlpha(j.getFloat("alpha"));
        if (j.has("visible")) node.setVisible(j.getBoolean("visible"));
        if (j.has("touchable")) node.setTouchEnabled(j.getBoolean("touchable"));
        if (j.has("color")) node.setColor(color(j.getString("color")));
        // ScrollDrag records the node's x when it is created, so position must be applied first
        // for its limit to be the laid-out x.
        if (OverflowType.valueOf(capital(j.getString("overflow", "visible"))) == OverflowType.Scroll) {
            node.addListener(new ScrollDrag(node));
        }
        JsonValue when = j.get("when");
        if (when != null) {
            node.when = new ObjectMap<>();
            for (JsonValue c = when.child; c != null; c = c.next) {
                // "when" maps a controller to the pages on which the node is visible; a single
                // string becomes a one-element list. StateMap reads these lists.
                node.when.put(c.name, new Array<>(c.isArray() ? c.asStringArray() : new String[]{c.asString()}));
            }
        }
    }
}
