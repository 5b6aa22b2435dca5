/*
 * Draws its text through the batch's text renderer, using one shared font that is created on the
 * first draw. The font is scaled to fontSize and tinted with the node's packed colour on each
 * draw. applyState reads text, fontSize and alignment from the layout JSON.
 */
package com.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;

/**
 * A line of text in libGDX's default font, centred vertically in the node's box and aligned
 * left, centre or right in its width.
 */
public class TextLabel extends Node {
    /**
     * This font is static and shared by all labels, so draw sets its scale and colour on every
     * call.
     */
    private static BitmapFont font;
    private static float fontLineHeight;
    private static final Color tint = new Color();
    protected String text = "";
    protected float fontSize = 20;
    protected int align = Align.center;

    public void setText(String text) {
        // Null becomes the empty string, so draw's isEmpty check and getText never meet null.
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    @Override
    void applyState(WidgetState state) {
        super.applyState(state);
        setText(state.json.getString("text", text));
        fontSize = state.json.getFloat("fontSize", fontSize);
        String a = state.json.getString("align", "center");
        // Any other value, including a misspelt one, gives centre alignment.
        align = a.equals("left") ? Align.left : a.equals("right") ? Align.right : Align.center;
    }

    @Override
    public void draw(Batch batch) {
        if (text.isEmpty()) return;
        if (font == null) {
            font = new BitmapFont();
            fontLineHeight = font.getLineHeight();
        }
        batch.bind(batch.text);
        // The line height was measured at scale 1 when the font was created. If it were 16, a
        // fontSize of 24 would give a scale of 1.5.
        font.getData().setScale(fontSize / fontLineHeight);
        Color.abgr8888ToColor(tint, packedColor);
        font.setColor(tint);
        // The text is drawn downward from y, and the cap height here already reflects the new
        // scale. For example, a height of 40 and a cap height of 10 give y = 25, so the capitals
        // span from 15 to 25, centred in the box.
        float y = (layout.height + font.getCapHeight()) * 0.5f;
        batch.text.draw(font, text, layout.matrix, 0, y, layout.width, align);
    }
}
